/*
 * A list item that carries optional footer data. Its default view factory builds a
 * FooterViewHolder from the parent ViewGroup, and callers may pass another factory.
 */
package com.elnobex.core.perks.switchflow.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import switchflowviews.FooterItemData
import switchflowviews.FooterViewHolder

class PerksSwitchFlowSlideFooterItem(
    override val data: FooterItemData?,
    override val viewProvider: (parent: ViewGroup) -> View = { FooterViewHolder(it) }
): RecyclerViewItemWithData() {
}
