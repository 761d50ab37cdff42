package com.elnobex.core.perks.details.ui

import android.app.Application
import android.content.Intent

import ads.PerksDetailsAdItemData

import auth.UnauthorizedHandler

import base.BaseViewModel
import base.UnauthorizedHandlerProvider

import bm.n_2

import challenges.PerksChallengesItemData

import com.elnobex.core.perks.common.model.PerksProvider

import events.IntentEvent

import fl.c_2

import io.reactivex.processors.PublishProcessor

import items.CoreAccountItemRefreshPerksData
import items.FaqQuestionItemData
import items.PerksActivationItemData
import items.PerksAmountItemData
import items.PerksBenefitsItemData
import items.PerksHeaderImageData
import items.PerksProContinuationEarnedItemData
import items.PerksProgressItemData
import items.PerksProgressToProItemData

import li.a_2
import li.b_2

import mapping.AdItemMapper

import rl.f_2

import ui.AppSchedulers
import ui.ToggledIdsAccumulator

import wallet.UpdateRewardsWalletBannerStateFromPropertyAction

class PerksDetailFragmentViewModel(application: Application) :
    BaseViewModel(application) {

    // retrieve data from datasource
    var loadDisposable = c_2.a()

    fun loadPerks(host: UnauthorizedHandlerProvider?, onFailure: (() -> Unit)?) {
        // Dropping the previous balance request first means a retry never leaves two balance loads
        // running; the old disposable may still sit in the base disposables.
        loadDisposable.dispose()

        PerksProvider.apply {
            // loadDisposable keeps only the balance request, so the next loadPerks can cancel it;
            // the content fetch is owned by the base disposables alone.
            loadDisposable = fetchRewardsBalance(host, onFailure)
            addDisposable(loadDisposable)
            addDisposable(fetchPerksContent())
        }
    }

    val actionProcessor: PublishProcessor<String> = PublishProcessor<String>()

    /**
     * Created on first access only, since it needs events and the session from PerksProvider.
     */
    val _unauthorizedHandler: UnauthorizedHandler by lazy {
        PerksProvider.session().createUnauthorizedHandler("My Perks Viewed", events, false)
    }

    /**
     * Passes this view model as the host, so an unauthorized response can be handled through it;
     * if the retried load fails, a back intent is emitted to leave the screen.
     */
    fun retryFetchRewardsBalance(): () -> Unit = {
        loadPerks(this) {
            events.onNext(IntentEvent(Intent("android.intent.action.ACTION_BACK"), null))
        }
    }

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

    val state: f_2<PerksDetailsItemsData>

    init {
        val perks = PerksProvider
        /**
         * FAQ answer visibility starts as an empty list, so every answer is collapsed until an id
         * arrives on actionProcessor.
         */
        val faqShowAnswersProcessor = actionProcessor
            .f(ToggledIdsAccumulator())
            .p(emptyList())
        state = f_2
            .e(
                perks.headerImageData,
                perks.amountData,
                perks.challengesData,
                perks.progressData,
                perks.progressToProData,
                perks.proContinuationEarnedData,
                perks.benefitsData,
                perks.activationData
            ) {
                    // Parameter order must match the order of the sources passed to e above; the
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
                    challengesData = perksChallengesItemData.d(),
                    // a failed balance load shows the refresh item
                    coreAccountData = perksAmountItemData
                        .exceptionOrNull()
                        ?.let { CoreAccountItemRefreshPerksData(it) },
                    activationData = perksActivationItemData
                        .d()
                        ?.takeIf {
                            // Config is read each time activation data arrives, not once at
                            // construction.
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
                // This second combine stays separate from the first, so a FAQ toggle or ad update
                // rebuilds the list from the last combined perks data without recombining the
                // eight perks sources.
                f_2.d(
                    this,
                    perks.faqQuestions,
                    faqShowAnswersProcessor,
                    if (!perks.config().isDetailsAdEnabled() && !perks.session().isDetailsAdAvailable()) {
                        // The ad source is skipped only when the config flag and session
                        // availability are both false; either one being true builds the ad item.
                        n_2<b_2<PerksDetailsAdItemData>>(a_2.a)
                    } else {
                        perks.session().detailsAdConfig().run {
                            g().v(AdItemMapper(application, 0))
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
                            // Each question is rebuilt with its expanded flag, so toggling one id
                            // re-emits the whole list.
                            FaqQuestionItemData(
                                it,
                                faqShowAnswers.contains(it.id)
                            )
                        },
                        perksDetailsAdItemData = perksDetailsAdData.d()
                    )
                }
            }
    }

    /**
     * Declared after the first init block, so it runs after state is built; the initial loadPerks
     * therefore fires only once the combined stream exists.
     */
    init {
        // load perks
        loadPerks(null, null)

        val session = PerksProvider.session()
        (session.rewardsWalletBannerProperty().g()).apply {
            addDisposable(this.u(AppSchedulers.background)
                .o(AppSchedulers.main())
                .q(UpdateRewardsWalletBannerStateFromPropertyAction(this@PerksDetailFragmentViewModel)))
        }
    }
}
