/*
 * A list item that carries optional ad data and an optional action callback. Its default view
 * factory builds an AdViewHolder from the parent ViewGroup.
 */
package com.elnobex.core.perks.switchflow.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import switchflowviews.AdItemData
import switchflowviews.AdViewHolder

class PerksSwitchFlowAdItem(
    override val data: AdItemData?,
    val onAction: ((actionType: String) -> Unit)?,
    override val viewProvider: (parent: ViewGroup) -> View = { AdViewHolder(it) }
): RecyclerViewItemWithData() {
}
