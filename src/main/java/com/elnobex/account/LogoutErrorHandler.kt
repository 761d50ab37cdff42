/*
 * Reports a GenericException, such as a failed sign-out, as an info message on the view model,
 * using its localized text.
 */
package com.elnobex.account

import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.Message
import oh.UpdateProfileViewModel

class LogoutErrorHandler(
    private val viewModel: UpdateProfileViewModel
) : (GenericException) -> Unit {

    override fun invoke(error: GenericException) {
        viewModel.showMessage(Message.info(message = error.localizedMessage))
    }
}
