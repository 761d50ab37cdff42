// Stand-in for the Braze (Appboy) SDK's push handling: with no Braze server here no push is
// Braze's, so every message is left to the app.
package com.appboy

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

object AppboyFirebaseMessagingService {
    /** Whether Braze took the push: never, here. */
    @JvmStatic
    fun handleBrazeRemoteMessage(context: Context, remoteMessage: RemoteMessage) = false
}
