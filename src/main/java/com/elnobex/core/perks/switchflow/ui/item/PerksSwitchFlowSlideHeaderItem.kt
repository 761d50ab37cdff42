/*
 * A list item that carries header data. Its default view factory builds a HeaderViewHolder from
 * the parent ViewGroup, and callers may pass another factory.
 */
package com.elnobex.core.perks.switchflow.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import switchflowviews.HeaderItemData
import switchflowviews.HeaderViewHolder

class PerksSwitchFlowSlideHeaderItem(
    override val data: HeaderItemData,
    override val viewProvider: (parent: ViewGroup) -> View = { HeaderViewHolder(it) }
): RecyclerViewItemWithData() {
}
