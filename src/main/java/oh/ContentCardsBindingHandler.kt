package oh

import com.appboy.ui.contentcards.handlers.IContentCardsViewBindingHandler

/** How the inbox shows the user's content cards: with Braze's own card views. */
class ContentCardsBindingHandler : IContentCardsViewBindingHandler
