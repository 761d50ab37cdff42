package changepassword

import android.view.View
import com.elnobex.account.ChangePasswordActivity
import password.PasswordRuleChecker

/**
 * [index] 0 is the submit button: with the current password given and a new one that meets the
 * rules the password is changed, else the fields show what is wrong; 1 is the new password field,
 * which opens the keyboard.
 */
class ChangePasswordClickListener(private val activity: ChangePasswordActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding
        // A tap on the new password field only opens the keyboard. Nothing is checked or
        // submitted.
        if (index == 1) return activity.showKeyboard(binding.passwordText)
        // Set even when the checks below stop the submit.
        activity.submitted = true
        val currentPassword = binding.currentPasswordText.text.toString()
        val password = binding.passwordText.text.toString()
        binding.currentPasswordText.error = if (currentPassword.isEmpty()) "Enter your current password" else null
        // Null clears the error, so a password that meets the rules shows none.
        binding.passwordTextLayout.error = PasswordRuleChecker.ruleBroken(password)
        // Both fields are checked before this return, so the user sees every error at once.
        if (binding.currentPasswordText.error != null || binding.passwordTextLayout.error != null) return
        activity.hideKeyboard()
        activity.viewModel.changePass(currentPassword, password)
    }
}
