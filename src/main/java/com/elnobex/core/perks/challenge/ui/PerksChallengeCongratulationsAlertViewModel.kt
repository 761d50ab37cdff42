/*
 * Backs the congratulations alert screen with the shared alert stream from PerksProvider and
 * handles dismissal. Dismissal reads the current alert once, marks its id as dismissed locally,
 * and then asks the backend session to dismiss it. An info message is shown only if that backend
 * request fails.
 */
package com.elnobex.core.perks.challenge.ui

import android.app.Application
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.Message
import com.elnobex.core.perks.common.model.PerksProvider
import io.reactivex.rxkotlin.subscribeBy
import perks.PerksChallengeOffer
import arrow.core.Option
import com.elnobex.commons.ui.GetGoBaseViewModel

internal class PerksChallengeCongratulationsAlertViewModel(
    application: Application
) : GetGoBaseViewModel(application) {

    /**
     * This is the same stream that dismissal reads, and the activity finishes when an emission
     * carries null data.
     */
    internal val congratulationsAlert = PerksProvider.alerts

    fun dismissCongratulationsAlert() {
        // Registered so the one-shot read is disposed together with the view model's other
        // subscriptions.
        addDisposable(
            PerksProvider.alerts
                .firstOrError()
                .subscribeBy {
                    // If either the alert or its id is null, nothing is marked and no request is
                    // sent.
                    it.data?.let { alert ->
                        alert.id?.let { alertId ->
                            // Mark locally first, then tell the backend
                            PerksProvider.markDismissed(alertId)
                            val subscriber = SingleCoreApiSubscriber(
                                this@PerksChallengeCongratulationsAlertViewModel,
                                { _: Option<PerksChallengeOffer> ->
                                },
                                {
                                    showMessage(
                                        Message.info(message = "Failed to dismiss the challenge. Please try again later.")
                                    )
                                }
                            )
                            PerksProvider
                                .session()
                                .dismissPerksChallengeAlert(alertId)
                                .subscribe(subscriber)
                            // Kept so the backend call is disposed along with the view model.
                            addDisposable(subscriber)
                        }
                    }
                }
        )
    }
}
