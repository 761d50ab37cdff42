package com.elnobex.offers.ui.items

import xi.ListItem
import android.view.View
import android.view.ViewGroup

/**
 * The default id is a fixed string, so only one such row can be told apart per list; contents
 * compare by list equality.
 */
data class GoHorizontalCouponsItem(
    val list: List<ListItem>,
    val onClickTitle: () -> Unit,
    override val uniqueId: String = "GoHorizontalCouponsItem", // The unique ID of the content (your data object)
    override val areContentsTheSame: (ListItem) -> Boolean = {
        it is GoHorizontalCouponsItem && it.list == list
    }, // Function to compare the contents
    override val viewProvider: (parent: ViewGroup) -> View = {
        GetGoOffersItemView(it.context)
    },
) : ListItem()
