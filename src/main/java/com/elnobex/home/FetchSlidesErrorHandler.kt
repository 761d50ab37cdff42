/*
 * Logs a failed home screen slides fetch through ErrorLogger; the current slides are left
 * unchanged.
 */
package com.elnobex.home

import com.elnobex.commons.exception.GenericException
import logging.ErrorLogger

class FetchSlidesErrorHandler : (GenericException) -> Unit {
    override fun invoke(exception: GenericException) {
        ErrorLogger.log(exception, "unable to fetch home screen slides")
    }
}
