/*
 * Holds PerksChallengeDetailsDisclaimer data for a list row with no callbacks, only a view factory
 * that defaults to PerksChallengeDetailsDisclaimerItemView built from the parent.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallengeDetailsDisclaimer
import challengeitems.PerksChallengeDetailsDisclaimerItemView

internal class PerksChallengeDetailsDisclaimerItem(
    override val data: PerksChallengeDetailsDisclaimer,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengeDetailsDisclaimerItemView(parent) },
) : RecyclerViewItemWithData()
