/*
 * Describes one home-screen navigation row for a list, carrying its colours, texts, flags and tap
 * callback, plus the id, change check and view factory the list uses.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import xi.ListItem

/**
 * The default id depends only on text, so rows with equal text share an id; the change check casts
 * the other item to this class and treats a new onClicked lambda instance as changed.
 */
class HomeScreenNavigateRightIconItem constructor(
    val backgroundDrawableResId: Int,
    val overlayColorResId: Int,
    val imageResId: Int? = null,
    val text: String,
    val text2: String? = null,
    val shouldTintIcon: Boolean = true,
    val externalLink: Boolean = false,
    val onClicked: (() -> Unit)? = null,
    val crushed: Boolean = false,
    override val uniqueId: String = "HomeScreenNavigateRightIconItem_$text",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        val item = it as HomeScreenNavigateRightIconItem
        backgroundDrawableResId == item.backgroundDrawableResId &&
            overlayColorResId == item.overlayColorResId &&
            text == item.text &&
            externalLink == item.externalLink &&
            crushed == item.crushed &&
            onClicked == item.onClicked &&
            text2 == item.text2 &&
            imageResId == item.imageResId &&
            shouldTintIcon == item.shouldTintIcon
    },
    override val viewProvider: (ViewGroup) -> View = {
        HomeScreenNavigateAgeRestrictedItemView(it.context)
    }
) : ListItem()
