/*
 * Wraps a PerksChallenges collection with onItemSelected, which receives the chosen
 * PerksChallenge; unlike the sibling items, the default factory passes only parent.context to
 * PerksChallengesItemView.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallenge
import challengeitems.PerksChallenges
import challengeitems.PerksChallengesItemView

internal class PerksChallengesItem(
    override val data: PerksChallenges,
    val onItemSelected: (PerksChallenge) -> Unit,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengesItemView(parent.context) },
) : RecyclerViewItemWithData()
