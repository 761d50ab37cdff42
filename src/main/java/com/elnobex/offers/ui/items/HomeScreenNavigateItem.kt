/*
 * Holds the data for one navigation row and gives the list its identity and content-equality
 * checks.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup

import xi.ListItem

class HomeScreenNavigateItem(
    val backgroundDrawableResId: Int,
    val overlayColorResId: Int,
    val imageResId: Int,
    val text: String,
    val text2: String? = null,
    val shouldTintIcon: Boolean = true,
    val externalLink: Boolean = false,
    val showSeparateLine: Boolean = false,
    val onClicked: (() -> Unit)? = null,
    val crushed: Boolean = false,
    override val uniqueId: String = "HomeScreenNavigateItem_$text",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        it as HomeScreenNavigateItem
        backgroundDrawableResId == it.backgroundDrawableResId &&
                overlayColorResId == it.overlayColorResId &&
                text == it.text &&
                externalLink == it.externalLink &&
                showSeparateLine == it.showSeparateLine &&
                crushed == it.crushed &&
                onClicked == it.onClicked &&
                text2 == it.text2 &&
                shouldTintIcon == it.shouldTintIcon &&
                imageResId == it.imageResId
    },
    override val viewProvider: (ViewGroup) -> View = { HomeScreenNavigateView(it.context) }
) : ListItem()
