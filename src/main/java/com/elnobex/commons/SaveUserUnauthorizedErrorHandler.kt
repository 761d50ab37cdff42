/*
 * Logs, at error level, a failure to clear the stored auth flag.
 */
package com.elnobex.commons

import timber.log.Timber

internal object SaveUserUnauthorizedErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = Timber.e(it)
}
