package ok

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import xi.SpinnerRequest

/**
 * Shows the loading spinner over an activity, as a dialog; cancelling it (a back press) runs the
 * request's listener.
 */
class SpinnerHelper {
    private var dialog: Dialog? = null

    fun showSpinner(activity: Activity, request: SpinnerRequest) {
        if (!request.visible) return stopSpinner()
        if (dialog?.isShowing == true) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(request.listener != null)
            setOnCancelListener { request.listener?.get()?.invoke() }
            show()
        }
    }

    fun stopSpinner() {
        dialog?.dismiss()
        dialog = null
    }
}
