package oh

import android.view.View

/** The developer settings' crash button: crashes the app, to try crash reporting. */
object CrashTheAppClickListener : View.OnClickListener {
    /**
     * Thrown on the main thread and never caught, so the app crashes.
     */
    override fun onClick(view: View) = throw RuntimeException("Test crash from the developer settings")
}
