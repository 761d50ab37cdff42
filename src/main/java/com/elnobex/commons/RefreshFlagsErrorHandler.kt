/*
 * Logs a failed feature-flag refresh as a warning and otherwise ignores it.
 */
package com.elnobex.commons

import timber.log.Timber

internal object RefreshFlagsErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) =
        Timber.w(it, "Unable to refresh server feature flags")
}
