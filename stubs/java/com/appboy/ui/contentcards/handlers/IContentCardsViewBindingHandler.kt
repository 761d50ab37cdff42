// Stand-in for Braze's (Appboy) content-card view binding handler: how the inbox shows each card.
package com.appboy.ui.contentcards.handlers

/**
 * Empty here; Braze's interface declares the methods that create and bind each card's view.
 */
interface IContentCardsViewBindingHandler
