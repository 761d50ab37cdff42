/*
 * Drives a perks details screen by starting loads through PerksProvider and combining its section
 * streams into one `state` Flowable of view items. The first combine stage merges eight perk
 * sources into PerksCombinedData. The second stage adds the FAQ list, whose answers are toggled by
 * ids pushed on actionProcessor, and an optional ad item. The first init block builds `state` and
 * the second then starts loading, because init blocks run in declaration order. loadDisposable
 * holds only the latest balance fetch, and activateBenefits reloads everything through loadPerks
 * once the mutation succeeds.
 */
package com.elnobex.core.perks.details.ui

import android.app.Application
import android.content.Intent

import switchflowviews.AdItemData as PerksDetailsAdItemData

import errorhandling.ApiFailureHandler

import com.elnobex.commons.ui.GetGoBaseViewModel
import base.UnauthorizedHandlerProvider

import challengeitems.PerksChallenges as PerksChallengesItemData
import com.elnobex.commons.detailsAdConfig
import com.elnobex.commons.isActivationEnabled
import com.elnobex.commons.isDetailsAdAvailable
import com.elnobex.commons.isDetailsAdEnabled
import com.elnobex.commons.rewardsWalletBannerProperty

import com.elnobex.core.perks.common.model.PerksProvider

import ei.NavigationEvent

import io.reactivex.disposables.Disposables

import io.reactivex.processors.PublishProcessor
import com.apollographql.apollo.rx2.rxMutate
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.Message
import com.elnobex.getgo.graphql.ActivateBenefitsMutation
import rx.handleResponseErrors
import xi.SpinnerRequest

import cj.CoreAccountItemRefreshPerksData
import cj.FaqQuestionData as FaqQuestionItemData
import cj.PerksActivationData as PerksActivationItemData
import cj.PerksAmountData as PerksAmountItemData
import cj.PerksBenefitsData as PerksBenefitsItemData
import cj.PerksHeaderImageData
import cj.PerksProContinuationEarnedData as PerksProContinuationEarnedItemData
import cj.PerksProgressData as PerksProgressItemData
import cj.PerksProgressToProData as PerksProgressToProItemData

import arrow.core.None
import arrow.core.Option

import mapping.AdItemMapper

import io.reactivex.Flowable

import ui.AppSchedulers
import ui.ToggledIdsAccumulator

import wallet.UpdateRewardsWalletBannerStateFromPropertyAction

/**
 * Serves as its own UnauthorizedHandlerProvider, so it passes itself as the host when it reloads
 * after activation or a retry.
 */
class PerksDetailFragmentViewModel(application: Application) :
    GetGoBaseViewModel(application), UnauthorizedHandlerProvider {

    // retrieve data from datasource
    var loadDisposable = Disposables.disposed()

    /**
     * The host and onFailure are handed to the balance fetch only, and the content fetch takes no
     * arguments.
     */
    fun loadPerks(host: UnauthorizedHandlerProvider?, onFailure: (() -> Unit)?) {
        // The initial Disposables.disposed() makes this a no-op on the first call; later calls
        // stop the previous balance fetch before a new one replaces it.
        loadDisposable.dispose()

        // loadDisposable is assigned before it is registered, so addDisposable receives the new
        // subscription. The content fetch's disposable is only registered and is not kept in
        // loadDisposable.
        PerksProvider.apply {
            loadDisposable = fetchRewardsBalance(host, onFailure)
            addDisposable(loadDisposable)
            addDisposable(fetchPerksContent())
        }
    }

    /**
     * Must stay declared above the first init block, since that block reads it and properties
     * initialize in declaration order.
     */
    val actionProcessor: PublishProcessor<String> = PublishProcessor.create<String>()

    /** Activates the user's perks, then loads them again. */
    fun activateBenefits() {
        // On success it reloads with this view model as host and no failure callback; on error it
        // shows an info message that includes the throwable's localized message.
        val subscriber = SingleCoreApiSubscriber<ActivateBenefitsMutation.Data>(this, { loadPerks(this, null) },
            { showMessage(Message.info(message = "Sorry, we are unable to activate your perks. ${it.localizedMessage}")) }, SpinnerRequest(true))
        // The mutation runs on the io scheduler and delivers to the subscriber on the main thread.
        core.remoteService.apolloClient.rxMutate(ActivateBenefitsMutation()).handleResponseErrors()
            .subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main()).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /**
     * Built lazily, on first access, from the session with the "My Perks Viewed" label, the
     * navigationEvents stream and false.
     */
    override val _unauthorizedHandler: ApiFailureHandler by lazy {
        PerksProvider.session().createUnauthorizedHandler("My Perks Viewed", navigationEvents, false)
    }

    /**
     * Returns a lambda rather than loading now. When invoked, it reloads, and if the balance load
     * fails it emits a navigation event carrying an "android.intent.action.ACTION_BACK" intent.
     */
    fun retryFetchRewardsBalance(): () -> Unit = {
        loadPerks(this) {
            navigationEvents.onNext(NavigationEvent(Intent("android.intent.action.ACTION_BACK"), null))
        }
    }

    /**
     * Intermediate result of the eight-source stage, so the second stage gets one value instead of
     * eight.
     */
    class PerksCombinedData(
        val headerImageData: PerksHeaderImageData?,
        val amountData: PerksAmountItemData?,
        val challengesData: PerksChallengesItemData?,
        val coreAccountData: CoreAccountItemRefreshPerksData?,
        val activationData: PerksActivationItemData?,
        val progressData: PerksProgressItemData?,
        val progressToProData: PerksProgressToProItemData?,
        val proContinuationData: PerksProContinuationEarnedItemData?,
        val benefitsData: PerksBenefitsItemData?
    )

    // list of view items
    data class PerksDetailsItemsData(
        val showPerksOverrideItem: Boolean,
        val perksHeaderImageData: PerksHeaderImageData?,
        val perksAmountItemData: PerksAmountItemData?,
        val perksChallengesItemData: PerksChallengesItemData?,
        val coreAccountItemRefreshPerksData: CoreAccountItemRefreshPerksData?,
        val perksActivationItemData: PerksActivationItemData?,
        val perksProgressItemData: PerksProgressItemData?,
        val perksProgressToProItemData: PerksProgressToProItemData?,
        val perksProContinuationEarnedItemData: PerksProContinuationEarnedItemData?,
        val perksBenefitsItemData: PerksBenefitsItemData?,
        val faqQuestionItemDataList: List<FaqQuestionItemData>,
        val perksDetailsAdItemData: PerksDetailsAdItemData?
    )

    /**
     * Assigned exactly once, in the first init block.
     */
    val state: Flowable<PerksDetailsItemsData>

    init {
        val perks = PerksProvider
        /**
         * startWith supplies an empty id list, so combineLatest can emit before any FAQ toggle
         * arrives. Without it, state would stay silent until the first id came through
         * actionProcessor.
         */
        val faqShowAnswersProcessor = actionProcessor
            .map(ToggledIdsAccumulator())
            .startWith(emptyList<String>())
        state = Flowable
            .combineLatest(
                perks.headerImageData,
                perks.amountData,
                perks.challengesData,
                perks.progressData,
                perks.progressToProData,
                perks.proContinuationEarnedData,
                perks.benefitsData,
                perks.activationData
            ) {
                    // Parameter order must match the order of the sources passed to combineLatest above; the
                    // types differ, but a swap between two same-shaped sources would compile and
                    // mislabel items.
                    perksHeaderImageData,
                    perksAmountItemData,
                    perksChallengesItemData,
                    perksProgressItemData,
                    perksProgressToProItemData,
                    perksProContinuationEarnedItemData,
                    perksBenefitsItemData,
                    perksActivationItemData ->
                PerksCombinedData(
                    headerImageData = perksHeaderImageData.getOrNull(),
                    amountData = perksAmountItemData.getOrNull(),
                    challengesData = perksChallengesItemData.getOrNull(),
                    // a failed balance load shows the refresh item
                    coreAccountData = perksAmountItemData
                        .exceptionOrNull()
                        ?.let { CoreAccountItemRefreshPerksData(it) },
                    activationData = perksActivationItemData
                        .getOrNull()
                        ?.takeIf {
                            // Checked on every combined emission, so an activation item is shown
                            // only while the config reports activation enabled.
                            PerksProvider
                                .config().isActivationEnabled()
                        },
                    progressData = perksProgressItemData.getOrNull(),
                    progressToProData = perksProgressToProItemData.getOrNull(),
                    proContinuationData = perksProContinuationEarnedItemData.getOrNull(),
                    benefitsData = perksBenefitsItemData.getOrNull()
                )
            }
            .run {
                // Second stage: it re-emits whenever the combined perks, FAQ questions, toggled
                // ids or ad value changes.
                Flowable.combineLatest(
                    this,
                    perks.faqQuestions,
                    faqShowAnswersProcessor,
                    if (!perks.config().isDetailsAdEnabled() && !perks.session().isDetailsAdAvailable()) {
                        // A single None, so combineLatest still has an ad value to pair with and
                        // the ad item ends up null.
                        Flowable.just<Option<PerksDetailsAdItemData>>(None)
                    } else {
                        perks.session().detailsAdConfig().run {
                            // Each emission of the session's ad config is mapped through
                            // AdItemMapper(0).
                            toFlowable().map(AdItemMapper(0))
                        }
                    }
                ) { combinedData,
                    faqListData,
                    faqShowAnswers,
                    perksDetailsAdData ->

                    PerksDetailsItemsData(
                        showPerksOverrideItem = false,
                        perksHeaderImageData = combinedData.headerImageData,
                        perksAmountItemData = combinedData.amountData,
                        perksChallengesItemData = combinedData.challengesData,
                        coreAccountItemRefreshPerksData = combinedData.coreAccountData,
                        perksActivationItemData = combinedData.activationData,
                        perksProgressItemData = combinedData.progressData,
                        perksProgressToProItemData = combinedData.progressToProData,
                        perksProContinuationEarnedItemData = combinedData.proContinuationData,
                        perksBenefitsItemData = combinedData.benefitsData,
                        faqQuestionItemDataList = faqListData.map {
                            // Each question is copied with showAnswer set from the current toggled
                            // ids. With ids ["q2"], only the question whose id is "q2" shows its
                            // answer.
                            it.copy(
                                showAnswer = faqShowAnswers.contains(it.id)
                            )
                        },
                        perksDetailsAdItemData = perksDetailsAdData.getOrNull()
                    )
                }
            }
    }

    /**
     * Runs after state is wired, then starts the first load with no host and no failure callback.
     */
    init {
        // load perks
        loadPerks(null, null)

        val session = PerksProvider.session()
        (session.rewardsWalletBannerProperty().toFlowable()).apply {
            // The banner property is read on the background scheduler and applied on the main
            // thread by an action that is given this view model.
            addDisposable(this.subscribeOn(AppSchedulers.background)
                .observeOn(AppSchedulers.main())
                .subscribe(UpdateRewardsWalletBannerStateFromPropertyAction(this@PerksDetailFragmentViewModel)))
        }
    }
}
