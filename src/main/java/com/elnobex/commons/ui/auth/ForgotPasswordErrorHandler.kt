package com.elnobex.commons.ui.auth

import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.Message

class ForgotPasswordErrorHandler internal constructor(private val model: AuthViewModel) : (GenericException) -> Unit {
    override fun invoke(it: GenericException) {
        // The parts are joined with no separator, so the exception message runs straight on after
        // "password".
        model.showMessage(Message.info(message = "Sorry we " + "are unable to reset your password" + it.message))
    }
}
