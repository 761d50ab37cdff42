/*
 * Holds PerksChallengeDetailsHeader data and a view factory that defaults to
 * PerksChallengeDetailsHeaderItemView created from the parent ViewGroup; it has no callbacks.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallengeDetailsHeader
import challengeitems.PerksChallengeDetailsHeaderItemView

internal class PerksChallengeDetailsHeaderItem(
    override val data: PerksChallengeDetailsHeader,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengeDetailsHeaderItemView(parent) },
) : RecyclerViewItemWithData()
