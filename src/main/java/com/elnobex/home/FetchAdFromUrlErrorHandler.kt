/*
 * Logs a failed ad fetch through ErrorLogger with a fixed message and does nothing else.
 */
package com.elnobex.home

import com.elnobex.commons.exception.GenericException
import logging.ErrorLogger

class FetchAdFromUrlErrorHandler : (GenericException) -> Unit {
    override fun invoke(exception: GenericException) {
        ErrorLogger.log(exception, "unable to fetch google ad")
    }
}
