package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import fj.LoadingItemView
import xi.ListItem

/**
 * Marker for displaying a loading indicator in the list.
 */
data class LoadingItem(override val uniqueId: String = "LoadingItem",
                       override val areContentsTheSame: (ListItem) -> Boolean = { true },
                       override val viewProvider: (ViewGroup) -> View = { LoadingItemView(it.context) }) : ListItem()
