/*
 * A list placeholder whose view is a LoadingView built from layoutResId; the default id also comes
 * from layoutResId, so loading items sharing a layout share an id.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import lk.LoadingView
import xi.ListItem

data class LoadingItem(
    val layoutResId: Int,
    val onClick: () -> Unit,
    override val uniqueId: String = "LoadingItem$layoutResId",
    override val areContentsTheSame: (ListItem) -> Boolean =
        { other -> other is LoadingItem && layoutResId == other.layoutResId && onClick != other.onClick },
    override val viewProvider: (ViewGroup) -> View = { LoadingView(it.context, layoutResId) }
) : ListItem()
