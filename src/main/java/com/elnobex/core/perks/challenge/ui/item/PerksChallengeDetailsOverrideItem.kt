/*
 * Wraps PerksChallengeDetailsOverride data with an onConfigSelected callback that receives a
 * PerksChallengeOverrideConfig; the item only stores the callback, and its default view is
 * PerksChallengeDetailsOverrideItemView built from the parent.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import com.elnobex.core.perks.challenge.model.PerksChallengeOverrideConfig
import challengeitems.PerksChallengeDetailsOverride
import challengeitems.PerksChallengeDetailsOverrideItemView

internal class PerksChallengeDetailsOverrideItem(
    override val data: PerksChallengeDetailsOverride,
    val onConfigSelected: (PerksChallengeOverrideConfig) -> Unit,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengeDetailsOverrideItemView(parent) },
) : RecyclerViewItemWithData()
