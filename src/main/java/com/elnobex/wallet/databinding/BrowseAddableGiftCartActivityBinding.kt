/*
 * Wraps an inflated browse_addable_gift_cart_activity layout with a LinearLayout root. Its four
 * child views (header, search field layout, search field and list) are resolved once, when the
 * binding is constructed. Every inflate overload ends in bind.
 */
package com.elnobex.wallet.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.wallet.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ei.requireChild

/** View binding of res/layout/browse_addable_gift_cart_activity.xml: the search field over the list of gift cards to add. */
class BrowseAddableGiftCartActivityBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val header: PrimaryHeaderItemView = rootView.requireChild(R.id.header)
    @JvmField val searchOffersLayout: TextInputLayout = rootView.requireChild(R.id.search_offers_layout)
    @JvmField val searchOffers: TextInputEditText = rootView.requireChild(R.id.search_offers)
    @JvmField val list: RecyclerView = rootView.requireChild(R.id.list)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates without a parent, so LayoutInflater does not apply the root's XML layout
         * params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * With attachToParent true, LayoutInflater returns parent itself, so bind casts parent and
         * searches it for the child ids.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.browse_addable_gift_cart_activity, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = BrowseAddableGiftCartActivityBinding(view as LinearLayout)
    }
}
