package com.elnobex.home

import com.elnobex.commons.exception.GenericException
import logging.ErrorLogger as a_2

class FetchSlidesErrorHandler : (GenericException) -> Unit {
    override fun invoke(exception: GenericException) {
        // Failures are only logged; slides stay at their last value.
        a_2.log(exception, "unable to fetch home screen slides")
    }
}
