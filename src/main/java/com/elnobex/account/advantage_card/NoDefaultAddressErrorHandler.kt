/*
 * Only logs the given error under a fixed message; it emits no event to any view model.
 */
package com.elnobex.account.advantage_card

import com.elnobex.commons.exception.GenericException
import logging.ErrorLogger

object NoDefaultAddressErrorHandler : (GenericException) -> Unit {
    override fun invoke(error: GenericException) {
        ErrorLogger.logError(error, "no default address")
    }

}
