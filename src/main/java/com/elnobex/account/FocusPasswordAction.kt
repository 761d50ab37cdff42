/*
 * Gives focus to the password field and opens the keyboard for it.
 */
package com.elnobex.account

class FocusPasswordAction(
    private val activity: ChangePasswordActivity
) : () -> Unit {
    override fun invoke() {
        activity.binding.passwordText.requestFocus()
        activity.showKeyboard(activity.binding.passwordText)
    }
}
