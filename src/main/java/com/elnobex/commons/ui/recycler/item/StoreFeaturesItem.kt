package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import storeview.FeaturesView
import xi.ListItem

/**
 * List item for displaying store features.
 *
 * @property featuresWithImage Store features with image.
 * @property featuresNoImage Store features no image.
 */
data class StoreFeaturesItem(
    val featuresWithImage: List<ListItem>,
    val featuresNoImage: List<ListItem>,
    override val uniqueId: String = "StoreFeaturesItem",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        if (it is StoreFeaturesItem) {
            // Compares both lists element by element, so a change to any feature, or to the order
            // of features, makes the item rebind.
            it.featuresWithImage == featuresWithImage &&
                    it.featuresNoImage == featuresNoImage
        } else {
            // Any other item type never counts as the same content, even when it shares this
            // unique id.
            false
        }
    },
    override val viewProvider: (ViewGroup) -> View = { FeaturesView(it.context) }
) : ListItem()
