/*
 * Turns a successful change into a PasswordChanged status, which makes the screen finish with
 * RESULT_OK; the returned User is not used.
 */
package com.elnobex.account

import changepassword.ChangePasswordViewModel
import changepassword.PasswordChanged
import com.elnobex.model.User

class ChangePasswordSuccessHandler(
    private val viewModel: ChangePasswordViewModel
) : (User) -> Unit {
    override fun invoke(user: User) {
        viewModel.status.onNext(PasswordChanged())
    }
}
