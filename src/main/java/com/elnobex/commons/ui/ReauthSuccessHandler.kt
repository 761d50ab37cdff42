/*
 * Success callback for reauthentication: logs the signed-in user's id and clears the handler's
 * reauthInProgress flag.
 */
package com.elnobex.commons.ui

import com.elnobex.model.User
import logging.ErrorLogger

class ReauthSuccessHandler(val handler: UnauthorizedAuthHandler) : Function1<User, Unit> {
    override fun invoke(currentUser: User): Unit {
        ErrorLogger.logException(IllegalStateException("Success to sign in again ${currentUser.id}"))
        handler.reauthInProgress = false
    }
}
