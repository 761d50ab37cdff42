/*
 * Wraps an inflated gift_cards_view_layout layout with a LinearLayout root. The plus button and
 * the container frame are resolved once, at construction. The inflate overloads delegate to bind.
 */
package com.elnobex.wallet.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.wallet.R
import ei.requireChild

/** View binding of res/layout/gift_cards_view_layout.xml: the stack of card groups and the add button. */
class GiftCardsViewLayoutBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val giftCardsPlusButton: ImageView = rootView.requireChild(R.id.gift_cards_plus_button)
    @JvmField val container: FrameLayout = rootView.requireChild(R.id.container)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.gift_cards_view_layout, parent, attachToParent))

        /**
         * bind casts the given view to LinearLayout. It must be this layout's root or, after an
         * attaching inflate, a LinearLayout parent that holds these ids.
         */
        @JvmStatic
        fun bind(view: View) = GiftCardsViewLayoutBinding(view as LinearLayout)
    }
}
