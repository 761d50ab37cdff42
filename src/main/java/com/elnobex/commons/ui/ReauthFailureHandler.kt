package com.elnobex.commons.ui

import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.GetGoBaseViewModel as BaseViewModel

/**
 * Runs when credential retrieval fails; it clears the re-auth flag and falls back to asking the
 * user to sign in again.
 */
class ReauthFailureHandler(val handler: UnauthorizedAuthHandler, val baseViewModel: BaseViewModel, val whichFailed: String) : Function1<GenericException, Unit> {
    override fun invoke(genericException: GenericException): Unit {
        handler.reauthInProgress = false
        handler.showRelogoutDialog(baseViewModel, whichFailed)
    }
}
