/*
 * Wraps a single PerksBenefit and its PerksBenefitType as a list item.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksBenefitView
import xi.ListItem
import xi.PerksBenefit

class PerksBenefitItem(
    val perksBenefit: PerksBenefit,
    val perksBenefitType: PerksBenefitType,
    override val uniqueId: String = "PerksBenefitItem${perksBenefit.hashCode()}",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        perksBenefit == (other as? PerksBenefitItem)?.perksBenefit
    },
    override val viewProvider: (ViewGroup) -> View = ::PerksBenefitView
) : ListItem()
