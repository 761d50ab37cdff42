package password

import android.app.Activity
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.elnobex.commons.AppModel
import com.google.android.material.textfield.TextInputLayout

/**
 * The rules a new password must meet: at least 8 characters with a lower-case letter, an
 * upper-case letter and a digit, and a symbol when the "password_one_symbol_required" setting
 * asks for one. While attached, the password's layout shows the first rule a typed password breaks.
 */
class PasswordRuleChecker {
    private var field: EditText? = null
    private var watcher: TextWatcher? = null

    fun attach(activity: Activity, password: EditText, repeatPassword: EditText, layout: TextInputLayout) {
        // Detaching first keeps at most one watcher on a field.
        detach(activity)
        field = password
        watcher = password.doAfterTextChanged {
            // An empty password shows no error. The repeat field is read only when the password
            // changes, so editing the repeat field alone does not re-check.
            layout.error = if (it.isNullOrEmpty()) null else ruleBroken(it.toString(), repeatPassword.text.toString())
        }
    }

    fun detach(activity: Activity) {
        // Without a watcher this does nothing, so calling it twice is harmless.
        watcher?.let { field?.removeTextChangedListener(it) }
        watcher = null
    }

    companion object {
        /** The first rule [password] breaks, or null when it meets them all. */
        @JvmStatic
        fun ruleBroken(password: String, repeatPassword: String = password): String? = when {
            // Only the first broken rule is returned, in this order: "abc" gives the length
            // message; "abcdefgh" gives the upper-case message.
            password.length < 8 -> "Use at least 8 characters"
            password.none(Char::isLowerCase) -> "Use a lower-case letter"
            password.none(Char::isUpperCase) -> "Use an upper-case letter"
            password.none(Char::isDigit) -> "Use a number"
            // Any character that is not a letter or digit counts as a symbol, including a space.
            symbolRequired() && password.all(Char::isLetterOrDigit) -> "Use a symbol"
            // Matching is checked last, so a mismatch shows only once every other rule is met.
            // With the default repeat value it always passes.
            password != repeatPassword -> "The passwords don't match"
            else -> null
        }

        @JvmStatic
        fun symbolRequired() = AppModel.instance.remoteConfig.getBoolean("password_one_symbol_required")
    }
}
