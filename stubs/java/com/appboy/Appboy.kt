// Stand-in for the Braze (Appboy) SDK, whose com.appboy packages the registry does not serve:
// there is no Braze server here, so the user has no content cards and none arrive.
package com.appboy

import android.content.Context
import com.appboy.events.ContentCardsUpdatedEvent

/** The Braze SDK's entry point: content-card updates for the app's inbox. */
class Appboy private constructor() {
    private val subscribers = mutableListOf<(ContentCardsUpdatedEvent) -> Unit>()

    /** [subscriber] hears each content-cards update, the current one first. */
    fun subscribeToContentCardsUpdates(subscriber: (ContentCardsUpdatedEvent) -> Unit) {
        subscribers += subscriber
        subscriber(ContentCardsUpdatedEvent(0))
    }

    /** Asks for the user's cards again; without a Braze server there are still none. */
    fun requestContentCardsRefresh(fromOfflineStorage: Boolean) = subscribers.forEach { it(ContentCardsUpdatedEvent(0)) }

    companion object {
        private val instance = Appboy()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
