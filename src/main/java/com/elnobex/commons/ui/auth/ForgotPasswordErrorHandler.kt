package com.elnobex.commons.ui.auth

import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.Message

class ForgotPasswordErrorHandler internal constructor(private val model: AuthViewModel) : (GenericException) -> Unit {
    override fun invoke(it: GenericException) {
        // The exception's message, when it has one, follows after a separator.
        model.showMessage(Message.info(message = "Sorry we " + "are unable to reset your password" + (it.message?.let { ": $it" } ?: "")))
    }
}
