package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import storeview.FuelInfoView
import xi.ListItem

/**
 * List item for displaying store fuel info.
 *
 * @property label Store fuel product.
 * @property preferred Preferred status of the fuel type.
 * @property price Price of the fuel type
 */
data class StoreFuelInfoItem(
    val label: String,
    val preferred: Boolean,
    val price: Double?,
    override val uniqueId: String = "StoreFuelInfoItem$label$preferred",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        if (it is StoreFuelInfoItem) {
            // The id already fixes label and preferred, so in practice only a price change makes
            // this false; a null price equals only another null.
            it.label == label &&
                    it.preferred == preferred &&
                    it.price == price
        } else {
            // Items of another type always differ in content, whatever their id.
            false
        }
    },
    override val viewProvider: (ViewGroup) -> View = { FuelInfoView(it.context) }
) : ListItem()
