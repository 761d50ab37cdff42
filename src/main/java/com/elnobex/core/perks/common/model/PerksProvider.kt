package com.elnobex.core.perks.common.model

import app.AppServices
import arrow.core.None
import arrow.core.Some
import com.elnobex.commons.AppModel
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import ui.AppSchedulers

/**
 * The user's perks, shared by the screens: the rewards balance (loading, loaded or failed) and
 * the perks challenges, fetched through the app's model.
 */
object PerksProvider {
    val balanceProcessor: BehaviorProcessor<LoadingResult<RewardsBalance>> = BehaviorProcessor.createDefault(LoadingResult(None))
    val challengesProcessor: BehaviorProcessor<List<PerksChallenge>> = BehaviorProcessor.createDefault(emptyList())

    fun session(): AppServices = AppModel.instance

    /** Fetches the balance; the processor shows loading until it arrives. */
    fun getPerksBalance(): Disposable {
        balanceProcessor.onNext(LoadingResult(None))
        return session().fetchRewardsBalance(0)
            .subscribeOn(AppSchedulers.io)
            .subscribeBy(
                onSuccess = { balanceProcessor.onNext(LoadingResult(Some(it))) },
                onError = { balanceProcessor.onNext(LoadingResult(Some(LoadingResult.Failure(it)))) }
            )
    }

    /** Fetches the challenges when the feature is on; a failure keeps the last list. */
    fun getPerksChallenges(): Disposable? {
        if (!session().isPerksChallengeEnabled()) return null
        return session().fetchPerksChallenges()
            .subscribeOn(AppSchedulers.io)
            .subscribeBy(onSuccess = challengesProcessor::onNext, onError = { Timber.e(it, "Unable to fetch perks challenges") })
    }
}
