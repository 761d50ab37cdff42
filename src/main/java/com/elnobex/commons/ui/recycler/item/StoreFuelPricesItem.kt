package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import storeview.FuelPricesView
import xi.ListItem

/**
 * List item for displaying store fuel price.
 *
 * @property items List items containing fuel prices.
 */
data class StoreFuelPricesItem(
    val items: List<ListItem>,
    override val uniqueId: String = "StoreFuelPricesItem",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        if (it is StoreFuelPricesItem) {
            // List equality depends on order and on each nested item's own equality, so reordering
            // prices triggers a rebind.
            it.items == items
        } else {
            // Items of any other type are always treated as changed.
            false
        }
    },
    override val viewProvider: (ViewGroup) -> View = { FuelPricesView(it.context) }
) : ListItem()
