package com.elnobex.offers.ui.items

import xi.ListItem
import android.view.View
import android.view.ViewGroup
import views.GoCouponsLoadingView

/**
 * The default id is built from the title, so two loading items with the same title are treated as
 * one entry by the list.
 */
data class GoCouponsLoadingItem(
    val title: String,
    val onClick: () -> Unit,
    override val uniqueId: String = "GoCouponsLoadingItem_$title", // The unique ID of the content (your data object)
    override val areContentsTheSame: (ListItem) -> Boolean = {
        it is GoCouponsLoadingItem && it.title == title
    }, // Function to compare the contents
    override val viewProvider: (parent: ViewGroup) -> View = {
        GoCouponsLoadingView(it.context)
    },
) : ListItem()
