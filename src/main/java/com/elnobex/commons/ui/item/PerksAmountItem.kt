/*
 * Wraps PerksAmountData as a list item that also carries a top-navigation visibility flag and an
 * optional click callback.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksAmountData
import cj.PerksAmountView
import com.elnobex.commons.ui.RecyclerViewItemWithData
import xi.ListItem

class PerksAmountItem(
    override val data: PerksAmountData,
    val topNavigationVisible: Boolean,
    val onClick: (() -> Unit)? = null,
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        other as PerksAmountItem
        data == other.data && topNavigationVisible == other.topNavigationVisible
    },
    override val viewProvider: (ViewGroup) -> View = ::PerksAmountView
) : RecyclerViewItemWithData()
