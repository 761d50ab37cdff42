/*
 * List item that carries a PerksOverrideSubject for a PerksOverrideView, with identity supplied by
 * its data.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksOverrideView
import com.elnobex.commons.ui.RecyclerViewItemWithData
import com.elnobex.core.perks.details.model.PerksOverrideConfig
import lm.PerksOverrideSubject
import xi.ItemData

class PerksOverrideItem(
    val perksOverrideSubject: PerksOverrideSubject<PerksOverrideConfig>,
    override val data: ItemData = object : ItemData {
        override val uniqueId = "PerksOverrideItem"
    },
    override val viewProvider: (ViewGroup) -> View = ::PerksOverrideView
) : RecyclerViewItemWithData()
