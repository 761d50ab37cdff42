/*
 * Wraps PerksBenefitsData as a list item whose view defaults to PerksBenefitsView.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksBenefitsData
import cj.PerksBenefitsView
import com.elnobex.commons.ui.RecyclerViewItemWithData

class PerksBenefitsItem(
    override val data: PerksBenefitsData,
    override val viewProvider: (ViewGroup) -> View = ::PerksBenefitsView
) : RecyclerViewItemWithData()
