package com.elnobex.commons.appboy

import android.content.Context
import com.appboy.Appboy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/** The app's Braze inbox: how many content cards the user has not seen, refreshed on a push. */
class AppBoyManager(private val context: Context) {
    /**
     * Each call subscribes a new handler; LATEST keeps only the newest count for a slow
     * subscriber.
     */
    fun updates(): Flowable<Int> = Flowable.create({ emitter ->
        Appboy.getInstance(context).subscribeToContentCardsUpdates(ContentCardsUpdatesHandler(emitter))
    }, BackpressureStrategy.LATEST)

    fun onPushReceived() = Appboy.getInstance(context).requestContentCardsRefresh(false)
}
