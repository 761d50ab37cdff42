/*
 * A list item that carries benefit data. Its default view factory builds a BenefitViewHolder from
 * the parent ViewGroup, and callers may pass another factory.
 */
package com.elnobex.core.perks.switchflow.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import switchflowviews.BenefitItemData
import switchflowviews.BenefitViewHolder

class PerksSwitchFlowSlideBenefitItem(
    override val data: BenefitItemData,
    override val viewProvider: (parent: ViewGroup) -> View = { BenefitViewHolder(it) }
): RecyclerViewItemWithData() {
}
