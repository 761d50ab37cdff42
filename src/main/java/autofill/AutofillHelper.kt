/*
 * Declares the login fields' autofill hints and shows an info view while the device supports
 * autofill but has none turned on. A tap on that view opens the system settings for picking a
 * service. The host fragment must call attach first, then the lifecycle methods, and it must
 * forward its activity results here so the view is re-checked when the user returns.
 */
package autofill

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout

/**
 * Lets the device's autofill service fill the login form: the fields say what they hold, and while
 * the device could autofill but has no service on, the info line offers to turn one on.
 */
class AutofillHelper {
    /**
     * Stays null until attach runs, so onPause and showInfo do nothing if called before it.
     */
    private var info: View? = null

    fun attach(fragment: Fragment, info: View, login: EditText) {
        this.info = info
        info.setOnClickListener {
            // The settings screen is started from the fragment, so its result reaches the
            // fragment's onActivityResult, which has to pass it on here. Below API level O a tap
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) fragment.startActivityForResult(
                Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, Uri.parse("package:" + fragment.requireContext().packageName)),
                REQUEST_CODE
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) login.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
    }

    fun onResume(context: Context?, login: EditText, password: EditText, passwordLayout: TextInputLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) password.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        showInfo(context)
    }

    fun onPause(context: Context?) {
        info?.visibility = View.GONE
    }

    fun onActivityResult(context: Context?, requestCode: Int) {
        // Any other request code belongs to the fragment's other screens and is ignored.
        if (requestCode == REQUEST_CODE) showInfo(context)
    }

    private fun showInfo(context: Context?) {
        val manager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context?.getSystemService(AutofillManager::class.java) else null
        // Below API level O the manager is null, so the view stays hidden.
        val offer = manager != null && manager.isAutofillSupported && !manager.isEnabled
        info?.visibility = if (offer) View.VISIBLE else View.GONE
    }

    companion object {
        const val REQUEST_CODE = 1016
    }
}
