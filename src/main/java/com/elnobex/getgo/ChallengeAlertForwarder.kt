/*
 * Turns every congratulations alert into a navigation event for the
 * challenge-congratulations-alert deep link, pushed to the view model's navigationEvents; the
 * alert's own contents are not read.
 */
package com.elnobex.getgo

import com.elnobex.core.perks.common.model.PerksProvider.CongratulationsAlert
import ei.NavigationEvent
import navigation.DeepLinks
import viewmodel.MainActivityViewModel

class ChallengeAlertForwarder(private val viewModel: MainActivityViewModel) :
        (CongratulationsAlert) -> Unit {
    override fun invoke(it: CongratulationsAlert) {
        viewModel.navigationEvents.onNext(
            NavigationEvent(DeepLinks.intent("challenge-congratulations-alert"), null)
        )
    }
}
