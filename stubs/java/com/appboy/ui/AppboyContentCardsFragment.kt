// Stand-in for Braze's (Appboy) inbox, the content-cards fragment: it shows the user's cards, and
// with no Braze server here the user has none.
package com.appboy.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.appboy.Appboy
import com.appboy.ui.contentcards.handlers.IContentCardsViewBindingHandler

class AppboyContentCardsFragment : Fragment() {
    /** Sets how each card is shown; this inbox never has a card to show, so it keeps no handler. */
    fun setContentCardsViewBindingHandler(handler: IContentCardsViewBindingHandler) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val empty = TextView(inflater.context).apply { gravity = Gravity.CENTER }
        Appboy.getInstance(inflater.context).subscribeToContentCardsUpdates { empty.text = "You have no messages yet." }
        return empty
    }
}
