/*
 * Failure callback for a reauthentication attempt: clears the handler's reauthInProgress flag,
 * then shows the sign-in-again dialog for whichFailed.
 */
package com.elnobex.commons.ui

import com.elnobex.commons.exception.GenericException

class ReauthFailureHandler(val handler: UnauthorizedAuthHandler, val baseViewModel: GetGoBaseViewModel, val whichFailed: String) : Function1<GenericException, Unit> {
    override fun invoke(genericException: GenericException): Unit {
        handler.reauthInProgress = false
        handler.showRelogoutDialog(baseViewModel, whichFailed)
    }
}
