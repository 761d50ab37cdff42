package com.elnobex.getgo

import challenges.CompletedChallenge
import deeplinks.DeepLinksUtil
import events.StartActivityEvent
import viewmodel.MainActivityViewModel

class ChallengeAlertForwarder(private val viewModel: MainActivityViewModel) :
        (CompletedChallenge) -> Unit {
    /**
     * The completed challenge itself is unused; every completion opens the same alert screen.
     */
    override fun invoke(it: CompletedChallenge) {
        viewModel.activityEvents.onNext(
            StartActivityEvent(DeepLinksUtil.createNavigationLoadUri("challenge-congratulations-alert"), null)
        )
    }
}
