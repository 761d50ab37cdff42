/*
 * Adapts a PerksChallengesItem and one PerksChallenge into a no-argument function that forwards
 * that challenge to onItemSelected.
 */
package com.elnobex.core.perks.challenge.ui.item

import challengeitems.PerksChallenge

private class PerksChallengesItemViewBindAction(
    val item: PerksChallengesItem,
    val challenge: PerksChallenge,
) : () -> Unit {

    override fun invoke() {
        item.onItemSelected(challenge)
    }
}
