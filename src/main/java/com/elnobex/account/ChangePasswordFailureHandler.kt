/*
 * Turns a failed password change into a PasswordChangeFailed status on the view model's stream,
 * which the screen shows as a dialog.
 */
package com.elnobex.account

import changepassword.ChangePasswordViewModel
import changepassword.PasswordChangeFailed
import com.elnobex.commons.exception.GenericException

class ChangePasswordFailureHandler(
    private val viewModel: ChangePasswordViewModel
) : (GenericException) -> Unit {
    override fun invoke(it: GenericException) {
        viewModel.status.onNext(PasswordChangeFailed(it))
    }
}
