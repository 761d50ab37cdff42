package oh

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The theme chooser: the device's ("system"), "light" or "dark". */
object ThemeHelper {
    /**
     * The order must match the dialog labels; the index of one picks the other.
     */
    private val themes = arrayOf("system", "light", "dark")

    /** Asks which theme to use, [currentTheme] ticked; a choice is given to [onChosen]. */
    fun apply(activity: Activity, currentTheme: String, onChosen: (String) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle("Theme")
            .setSingleChoiceItems(arrayOf("System default", "Light", "Dark"), themes.indexOf(currentTheme)) { dialog, which ->
                dialog.dismiss()
                // Dismissing without picking never calls [onChosen].
                onChosen(themes[which])
            }
            .show()
    }
}
