/*
 * Finishes a failed restore of the signed-in user. It logs which kind of unauthorized error
 * occurred, always publishes a signed-out state, and marks app state and logs an error only for
 * GenericException.
 */
package com.elnobex.commons

import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import reporting.CrashReporter
import timber.log.Timber

internal class AuthFailureHandler(
    private val model: AppModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (UnauthorizedAuthHandler.hasUnauthorizedApiError(error)) {
            Timber.w(error, "unauthorized by not net")
        } else {
            when {
                UnauthorizedAuthHandler.hasUnauthorizedDataError(error) -> Timber.w(error, "unauthorized by net")
            }
        }

        // Runs for every error type, so any failed restoreUser leaves the user stream at None.
        model.updateUserState(null)

        when(error) {
            // Nothing is reported when credentials are missing
            is MissingAuthException -> {
            }
            is GenericException -> {
                // The app state is set before the error is logged.
                CrashReporter.setAppState("background")
                Timber.e(error, "unable to auth user")
            }
            else -> {
            }
        }
    }
}
