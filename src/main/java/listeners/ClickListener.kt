package listeners

import android.view.View
import com.elnobex.commons.ui.InfoSnackbarView

/** The cancel icon of an info snackbar: runs the snackbar's dismiss callback. */
class ClickListener(private val snackbarView: InfoSnackbarView) : View.OnClickListener {
    override fun onClick(view: View) {
        // The clicked view is passed on. With no callback set, the tap is ignored.
        snackbarView.onDismissClicked?.invoke(view)
    }
}
