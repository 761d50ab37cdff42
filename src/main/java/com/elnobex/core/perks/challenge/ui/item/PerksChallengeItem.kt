/*
 * Wraps one PerksChallenge with a no-argument onClick callback; its default view is
 * PerksChallengeItemView, built from the parent ViewGroup.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallenge
import challengeitems.PerksChallengeItemView

internal class PerksChallengeItem(
    override val data: PerksChallenge,
    val onClick: () -> Unit,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengeItemView(parent) },
) : RecyclerViewItemWithData()
