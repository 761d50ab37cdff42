/*
 * Pairs PerksChallengeDetailsDescription data with a view factory that defaults to building
 * PerksChallengeDetailsDescriptionItemView from the given parent; callers may pass a different
 * factory.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallengeDetailsDescription
import challengeitems.PerksChallengeDetailsDescriptionItemView

internal class PerksChallengeDetailsDescriptionItem(
    override val data: PerksChallengeDetailsDescription,
    override val viewProvider: (ViewGroup) -> View = { parent -> PerksChallengeDetailsDescriptionItemView(parent) },
) : RecyclerViewItemWithData()
