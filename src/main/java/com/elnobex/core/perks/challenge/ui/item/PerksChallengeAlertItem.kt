/*
 * Wraps a PerksChallengeAlert as a list item with separate primary and secondary action callbacks;
 * by default its view is built from the parent ViewGroup.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import challengeitems.PerksChallengeAlert
import challengeitems.PerksChallengeAlertItemView

internal class PerksChallengeAlertItem(
    override val data: PerksChallengeAlert,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    override val viewProvider: (ViewGroup) -> View = { parent ->
        PerksChallengeAlertItemView(parent)
    },
) : RecyclerViewItemWithData()
