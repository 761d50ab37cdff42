/*
 * Receives restoreUser's result: restoreUser has already published a present user, so here that
 * user's id is only logged to Crashlytics; an empty Option publishes signed out.
 */
package com.elnobex.commons

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elnobex.model.User
import arrow.core.Option

internal class AuthSuccessHandler(
    private val model: AppModel
) : (Option<User>) -> Unit {
    override fun invoke(user: Option<User>) {
        val u = user.getOrNull()
        if (u != null) {
            FirebaseCrashlytics.getInstance().log("User auth ${u.id}")
        } else {
            model.updateUserState(null)
        }
    }
}
