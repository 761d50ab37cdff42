/*
 * Holds PerksChallengeDetailsProgress data for a row with no callbacks; its view factory defaults
 * to PerksChallengeDetailsProgressItemView built from the parent and can be replaced through the
 * constructor.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallengeDetailsProgress
import challengeitems.PerksChallengeDetailsProgressItemView

internal class PerksChallengeDetailsProgressItem(
    override val data: PerksChallengeDetailsProgress,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengeDetailsProgressItemView(parent) },
) : RecyclerViewItemWithData()
