/*
 * Wraps a PerksChallengeDetailsGoal with one no-argument onClick callback and a view factory
 * defaulting to PerksChallengeDetailsGoalItemView; nothing in this class invokes the callback
 * itself.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallengeDetailsGoal
import challengeitems.PerksChallengeDetailsGoalItemView

internal class PerksChallengeDetailsGoalItem(
    override val data: PerksChallengeDetailsGoal,
    val onClick: () -> Unit,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengeDetailsGoalItemView(parent) },
) : RecyclerViewItemWithData()
