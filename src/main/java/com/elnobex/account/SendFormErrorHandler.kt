/*
 * Handles a failed contact form send. It logs the exception, then posts a SendFormFailure to
 * sendFormStatus, where ContactUsActivity shows its message.
 */
package com.elnobex.account

import com.elnobex.commons.exception.GenericException
import logging.ErrorLogger
import oh.ContactUsStatusViewModel
import oh.SendFormFailure

class SendFormErrorHandler(private val viewModel: ContactUsStatusViewModel) : (GenericException) -> Unit {
    override fun invoke(exception: GenericException) {
        ErrorLogger.e(exception)
        viewModel.sendFormStatus.setValue(SendFormFailure(exception))
    }
}
