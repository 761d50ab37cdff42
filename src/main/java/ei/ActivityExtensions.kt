package ei

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.Message
import io.reactivex.functions.Consumer
import xi.SpinnerRequest

/**
 * Shows on an activity what its view model asks for: a message dialog, the spinner, or another
 * screen (an ACTION_BACK intent goes back instead).
 */
class StatusConsumer(private val activity: BaseActivity<*, *>) : Consumer<Any> {
    /**
     * Statuses of any other type are ignored.
     */
    override fun accept(status: Any) {
        when (status) {
            is Message -> activity.showMessageDialog(status)
            is SpinnerRequest -> if (status.visible) activity.showSpinner(status) else activity.hideSpinner()
            is NavigationEvent -> activity.launch(status)
        }
    }
}

/** Opens the event's screen, for a result when it has a request code; ACTION_BACK goes back. */
fun Activity.launch(event: NavigationEvent) = when {
    // Checked first, so a back event never opens a screen, even when it carries a request code.
    event.intent.action == ACTION_BACK -> onBackPressed()
    event.requestCode != null -> startActivityForResult(event.intent, event.requestCode)
    else -> startActivity(event.intent)
}

const val ACTION_BACK = "android.intent.action.ACTION_BACK"

/** Lifts the view [dp] above the bottom of its parent. */
fun View.adjustMargin(dp: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        // Converts dp to px: 16 dp at density 2.0 gives 32 px, and fractions are dropped.
        // Reassigning layoutParams makes the view lay out again. A parent without margin params
        // leaves the view unchanged.
        it.bottomMargin = (dp * resources.displayMetrics.density).toInt()
        layoutParams = it
    }
}

/** Lets a view model that observes the screen's lifecycle follow it. */
fun LifecycleOwner.bindLifecycle(viewModel: Any) {
    (viewModel as? DefaultLifecycleObserver)?.let(lifecycle::addObserver)
}

fun Context.drawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

/**
 * The mask keeps only the size bits, so both large and extra large screens count.
 */
fun Context.isLargeScreen() =
    resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

fun <T> LifecycleOwner.observeData(liveData: LiveData<T>, action: (T) -> Unit) = liveData.observe(this) { action(it) }

/** Shows each value of [flowable] with [action] on the main thread while the activity lives. */
fun <T : Any> BaseActivity<*, *>.observe(flowable: io.reactivex.Flowable<T>, action: (T) -> Unit) =
    addDisposable(flowable.observeOn(ui.AppSchedulers.main()).subscribe(action))
