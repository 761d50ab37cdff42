package ok

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import xi.SpinnerRequest

/**
 * Shows the loading spinner (or the request's animation) over an activity, as a dialog; cancelling
 * it (a back press) runs the request's listener.
 */
class SpinnerHelper {
    private var dialog: Dialog? = null

    fun showSpinner(activity: Activity, request: SpinnerRequest) {
        // A request that is not visible hides any spinner that is showing.
        if (!request.visible) return stopSpinner()
        // Only one spinner shows at a time; a second request while one shows is ignored, along
        // with its animation and its listener.
        if (dialog?.isShowing == true) return
        dialog = Dialog(activity).apply {
            setContentView(request.spinnerResource?.let { animation ->
                LottieAnimationView(activity).apply { setAnimation(animation); repeatCount = LottieDrawable.INFINITE; playAnimation() }
            } ?: ProgressBar(activity))
            // Back can dismiss the spinner only when the request has a listener. If get() gives
            // null, cancelling just closes it.
            setCancelable(request.listener != null)
            setOnCancelListener { request.listener?.get()?.invoke() }
            show()
        }
    }

    fun stopSpinner() {
        dialog?.dismiss()
        // Cleared so that the next request builds a new dialog.
        dialog = null
    }
}
