package com.elnobex.getgo

import com.elnobex.core.perks.common.model.PerksProvider.CongratulationsAlert as CompletedChallenge
import ei.NavigationEvent as StartActivityEvent
import navigation.DeepLinks as DeepLinksUtil
import viewmodel.MainActivityViewModel

class ChallengeAlertForwarder(private val viewModel: MainActivityViewModel) :
        (CompletedChallenge) -> Unit {
    /**
     * The completed challenge itself is unused; every completion opens the same alert screen.
     */
    override fun invoke(it: CompletedChallenge) {
        viewModel.navigationEvents.onNext(
            StartActivityEvent(DeepLinksUtil.intent("challenge-congratulations-alert"), null)
        )
    }
}
