// Stand-in for the Braze (Appboy) SDK, whose com.appboy packages the registry does not serve:
// the content-cards update the app counts unviewed cards from.
package com.appboy.events

/** A change of the user's content cards: how many of them the user has not seen yet. */
class ContentCardsUpdatedEvent(val unviewedCardCount: Int)
