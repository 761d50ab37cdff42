package feedback

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Short notes at the bottom of a screen. */
object SnackbarHelper {
    /**
     * The caller must still show it. duration is a Snackbar.LENGTH_ constant or a time in
     * milliseconds.
     */
    fun makeSnackBar(view: View, text: String, duration: Int): Snackbar = Snackbar.make(view, text, duration)

    /**
     * Always short.
     */
    fun showSnackBar(view: View, text: String) = makeSnackBar(view, text, Snackbar.LENGTH_SHORT).show()
}
