/*
 * Handles a failed FAQ fetch as a no-op, so the error is simply dropped.
 */
package com.elnobex.getgo.faq

import com.elnobex.commons.exception.GenericException

object FaqFetchErrorHandler : (GenericException) -> Unit {
    // Fetch errors are ignored.
    override fun invoke(error: GenericException) {
    }
}
