/*
 * On each content cards update event, pushes the event's unviewed card count into the Rx emitter
 * for its subscribers.
 */
package com.elnobex.commons.appboy

import com.appboy.events.ContentCardsUpdatedEvent
import io.reactivex.Emitter

class ContentCardsUpdatesHandler(private val emitter: Emitter<Int>) : (ContentCardsUpdatedEvent) -> Unit {
  override operator fun invoke(it: ContentCardsUpdatedEvent) {
    val unviewedCardCount = it.unviewedCardCount
    emitter.onNext(unviewedCardCount)
  }
}
