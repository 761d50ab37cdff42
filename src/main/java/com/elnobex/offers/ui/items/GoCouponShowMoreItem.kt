/*
 * A ListItem row for a "show more" entry, keyed and compared by its text.
 */
package com.elnobex.offers.ui.items

import xi.ListItem
import android.view.View
import android.view.ViewGroup
import couponviews.GoCouponShowMoreItemView

/**
 * areContentsTheSame looks only at text, so two items with equal text match even when their
 * onClicked callbacks differ.
 */
data class GoCouponShowMoreItem(
        val text: String,
        val onClicked: () -> Unit,
        override val uniqueId: String = "GoCouponShowMoreItem_$text",
        override val areContentsTheSame: (ListItem) -> Boolean = { (it as? GoCouponShowMoreItem)?.text == text },
        override val viewProvider: (ViewGroup) -> View = { parent ->
            GoCouponShowMoreItemView(parent.context)
        }
) : ListItem()
