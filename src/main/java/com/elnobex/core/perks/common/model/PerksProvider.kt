package com.elnobex.core.perks.common.model

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import base.UnauthorizedHandlerProvider
import cj.FaqQuestionData
import cj.PerksActivationData
import cj.PerksAmountData
import cj.PerksBenefitsData
import cj.PerksHeaderImageData
import cj.PerksProContinuationEarnedData
import cj.PerksProgressData
import cj.PerksProgressToProData
import challengeitems.PerksChallenges
import com.elnobex.commons.AppModel
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.PerksDataFromDatoCms
import com.elnobex.commons.ui.RewardsProgram
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import com.elnobex.commons.ui.item.PerksBenefitType
import com.elnobex.core.perks.R
import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.challenge.model.PerksChallengeGoalStatus
import com.elnobex.core.perks.challenge.model.PerksChallengeOverrideConfig
import com.elnobex.core.perks.details.model.PerksOverrideConfig
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery
import com.elnobex.datocms.FetchLoyaltyBenefitsQuery
import com.elnobex.datocms.FetchLoyaltyFaqQuery
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import lm.PerksOverrideSubject
import org.threeten.bp.format.DateTimeFormatter
import perks.PerksChallengeOffer
import perks.toChallengeOffer
import timber.log.Timber
import ui.AppSchedulers
import xi.PerksBenefit

/**
 * The user's perks, shared by the screens: the rewards balance (loading, loaded or failed) and
 * the perks challenges, fetched through the app's model, with the CMS's perks content, and the
 * rows of the perks details built from them.
 */
object PerksProvider {
    /**
     * Starts as loading (None), so subscribers get a value before any fetch completes.
     */
    val balanceProcessor: BehaviorProcessor<LoadingResult<RewardsBalance>> = BehaviorProcessor.createDefault(LoadingResult(None))
    /**
     * Starts empty and keeps the last list when a fetch fails.
     */
    val challengesProcessor: BehaviorProcessor<List<PerksChallenge>> = BehaviorProcessor.createDefault(emptyList())

    /** The CMS's perks content: the programs' figures, benefits, FAQ and activation cards. */
    class PerksContent(
        val figures: PerksDataFromDatoCms,
        val benefits: List<FetchLoyaltyBenefitsQuery.AllLoyaltyBenefit>,
        val faqs: List<FetchLoyaltyFaqQuery.AllLoyaltyFaq>,
        val activationCards: List<FetchLoyaltyActivationCardsQuery.AllLoyaltyActivationCard>
    )

    /**
     * Stays loading until fetchPerksContent ends; every row built with fromContent waits on it.
     */
    private val contentProcessor: BehaviorProcessor<LoadingResult<PerksContent>> = BehaviorProcessor.createDefault(LoadingResult(None))

    /** Debug overrides (debuggable builds): the program shown, and challenges shown instead of the server's. */
    val overrideConfig = PerksOverrideSubject(PerksOverrideConfig.SERVER_VALUES)
    /**
     * Never null: the processor starts with a default and is only given non-null configs.
     */
    val challengeOverrideConfig get() = challengeOverrides.value!!
    private val challengeOverrides = BehaviorProcessor.createDefault(PerksChallengeOverrideConfig.SERVER_VALUES)

    fun updateChallengeOverrideConfig(config: PerksChallengeOverrideConfig) = challengeOverrides.onNext(config)

    /** Ids of the congratulations alerts dismissed on this device. */
    private val dismissedAlerts = BehaviorProcessor.createDefault(emptySet<String>())

    /**
     * This and config() return the same shared instance.
     */
    fun session(): AppModel = AppModel.instance

    fun config(): AppModel = AppModel.instance

    /** Fetches the balance; the processor shows loading until it arrives. */
    fun getPerksBalance(): Disposable = fetchRewardsBalance(null, null)

    /** Fetches the challenges when the feature is on; a failure keeps the last list. */
    fun getPerksChallenges(): Disposable? {
        // With the feature off nothing is fetched, and challengesProcessor keeps its current list.
        if (!session().isPerksChallengeEnabled()) return null
        return session().fetchPerksChallenges()
            .subscribeOn(AppSchedulers.io)
            .subscribeBy(onSuccess = challengesProcessor::onNext, onError = { Timber.e(it, "Unable to fetch perks challenges") })
    }

    /**
     * Fetches the balance for a screen: a failure shows in the balance; with a [host], a failure
     * that asks to sign in again goes to the host's handler, any other one runs [onFailure].
     */
    fun fetchRewardsBalance(host: UnauthorizedHandlerProvider?, onFailure: (() -> Unit)?): Disposable {
        // Shows loading first, so a retry replaces an earlier failure or balance on screen.
        balanceProcessor.onNext(LoadingResult(None))
        return session().fetchRewardsBalance(0)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeBy(
                onSuccess = { balanceProcessor.onNext(LoadingResult(Some(it))) },
                onError = { error ->
                    balanceProcessor.onNext(LoadingResult(Some(LoadingResult.Failure(error))))
                    if (host is GetGoBaseViewModel && UnauthorizedAuthHandler.hasUnauthorizedDataError(error)) {
                        host._unauthorizedHandler.handleFailure(host, error, "load your perks") { fetchRewardsBalance(host, onFailure) }
                    } else if (host != null) {
                        // onFailure runs only when there is a host; without one, the failure shows
                        // only in the balance.
                        onFailure?.invoke()
                    }
                }
            )
    }

    /** Fetches the CMS's perks content; without it the rows built from it are left out. */
    fun fetchPerksContent(): Disposable {
        val cms = session().cms()
        // zip emits only when all four queries succeed, so one failure fails the whole content and
        // every row built from it.
        return Single.zip(cms.loyaltyStaticContent(), cms.loyaltyBenefits(), cms.loyaltyFaqs(), cms.loyaltyActivationCards(), Function4(::PerksContent))
            .subscribeOn(AppSchedulers.io)
            .subscribeBy(
                onSuccess = { contentProcessor.onNext(LoadingResult(Some(it))) },
                onError = { contentProcessor.onNext(LoadingResult(Some(LoadingResult.Failure(it)))) }
            )
    }

    /** The balance, in the program the debug override shows when one is set. */
    private val balance: Flowable<LoadingResult<RewardsBalance>> = Flowable.combineLatest(
        balanceProcessor, overrideConfig.updates().toFlowable(BackpressureStrategy.LATEST)
    ) { result, override ->
        val program = override.rewardsProgram
        // The override applies only to a loaded balance; loading and failure pass through
        // unchanged.
        val balance = result.getOrNull()
        if (program != null && balance != null) loaded(balance.copy(rewardsProgram = program)) else result
    }

    /**
     * A null value still counts as loaded, so a row built as null is loaded but absent, not
     * loading.
     */
    private fun <T> loaded(value: T?) = LoadingResult<T>(Some(value))

    /** A row from the balance alone: loading, failed, or [build]'s row (none when it gives null). */
    private fun <T> fromBalance(build: (RewardsBalance) -> T?): Flowable<LoadingResult<T>> = balance.map {
        // Loading or failure is carried over to the row's type as it is.
        if (it.isSuccess) loaded(build(it.getOrNull()!!)) else LoadingResult<T>(it.value)
    }

    /** A row from the balance and the CMS content; it fails with either of them. */
    private fun <T> fromContent(build: (RewardsBalance, PerksContent) -> T?): Flowable<LoadingResult<T>> =
        Flowable.combineLatest(balance, contentProcessor) { balance, content ->
            when {
                // Order matters: a failure of either one wins over the other still loading, so an
                // error shows without waiting.
                balance.isFailure -> LoadingResult<T>(balance.value)
                content.isFailure -> LoadingResult<T>(content.value)
                balance.isLoading || content.isLoading -> LoadingResult<T>(None)
                else -> loaded(build(balance.getOrNull()!!, content.getOrNull()!!))
            }
        }

    val headerImageData: Flowable<LoadingResult<PerksHeaderImageData>> = fromBalance {
        // Pro gets its own header image; the other programs share one.
        val image = if (it.rewardsProgram == RewardsProgram.MY_PERKS_PRO) R.drawable.prk_perks_pro_header else R.drawable.prk_perks_header
        PerksHeaderImageData("android.resource://${session().context.packageName}/$image")
    }

    val amountData: Flowable<LoadingResult<PerksAmountData>> = fromBalance {
        // Legacy fuel perks show the fuel discount; the other programs show the perks discount.
        val worth = if (it.rewardsProgram == RewardsProgram.LEGACY_FUEL_PERKS_PLUS) it.fuelPerksDollarsOffFormatted() else it.myPerksDollarsOffFormatted()
        PerksAmountData(it.totalPointsBalance, "$worth off")
    }

    /** Every [PerksDataFromDatoCms.perksRequiredForReward] perks earn a reward; the ring shows the perks since the last one. */
    val progressData: Flowable<LoadingResult<PerksProgressData>> = fromContent { balance, content ->
        val figures = content.figures
        // No ring for legacy fuel perks, nor when the CMS threshold is zero or less, which also
        // keeps % from dividing by zero. Example: 250 perks at 100 per reward shows 50 of 100.
        if (balance.rewardsProgram == RewardsProgram.LEGACY_FUEL_PERKS_PLUS || figures.perksRequiredForReward <= 0) null
        else PerksProgressData(balance.totalPointsBalance % figures.perksRequiredForReward, figures.perksRequiredForReward,
            figures.myPerksReward.toStingTrimDoubleZerosOnly())
    }

    /** Pro is reached (or kept for the next period) with [PerksDataFromDatoCms.perksRequiredForPro] perks in the current period. */
    private fun proEarned(balance: RewardsBalance, figures: PerksDataFromDatoCms) =
        balance.rewardsProgram == RewardsProgram.MY_PERKS_PRO && balance.myPerksTowardsPro >= figures.perksRequiredForPro

    /**
     * Abbreviated month, unpadded day and four-digit year, in the default locale.
     */
    private val DATE = DateTimeFormatter.ofPattern("MMM d, yyyy")

    val progressToProData: Flowable<LoadingResult<PerksProgressToProData>> = fromContent { balance, content ->
        val figures = content.figures
        // Hidden for legacy fuel perks and once Pro is earned, when proContinuationEarnedData
        // shows instead; the date is the current period's end.
        if (balance.rewardsProgram == RewardsProgram.LEGACY_FUEL_PERKS_PLUS || proEarned(balance, figures)) null
        else PerksProgressToProData(balance.myPerksTowardsPro, figures.perksRequiredForPro,
            figures.myPerksEarningPeriodData.currentPeriod.end.format(DATE))
    }

    /**
     * Shown only when proEarned holds, so for any balance at most one of this and
     * progressToProData is non-null; it shows the next period's end.
     */
    val proContinuationEarnedData: Flowable<LoadingResult<PerksProContinuationEarnedData>> = fromContent { balance, content ->
        if (!proEarned(balance, content.figures)) null
        else PerksProContinuationEarnedData(content.figures.myPerksEarningPeriodData.nextPeriod.end.format(DATE))
    }

    /** The benefits of the user's program; Pro-only benefits show as ones to unlock to those not in Pro. */
    val benefitsData: Flowable<LoadingResult<PerksBenefitsData>> = fromContent { balance, content ->
        val program = balance.rewardsProgram
        // A null flag counts as false. Base My Perks also keeps Pro-only benefits so they can show
        // as ones to unlock. The when has no else, so a new RewardsProgram value must be handled
        // here before this compiles.
        val benefits = content.benefits.filter {
            when (program) {
                RewardsProgram.LEGACY_FUEL_PERKS_PLUS -> it.showIfFuelperks == true
                RewardsProgram.MY_PERKS -> it.showIfMyPerks == true || it.displayAsProOnlyBenefit == true
                RewardsProgram.MY_PERKS_PRO -> it.showIfMyPerksPro == true
            }
        }.map {
            // Pro-only benefits are PRO for Pro members and UNLOCKABLE_PRO for everyone else.
            val type = when {
                it.displayAsProOnlyBenefit != true -> PerksBenefitType.DEFAULT
                program == RewardsProgram.MY_PERKS_PRO -> PerksBenefitType.PRO
                else -> PerksBenefitType.UNLOCKABLE_PRO
            }
            PerksBenefit(it.title, it.description, it.image?.webp) to type
        }
        // With no benefits the row is left out rather than shown empty.
        if (benefits.isEmpty()) null else PerksBenefitsData("Your benefits", benefits)
    }

    /** The first activation card for the user's program and activation state. */
    val activationData: Flowable<Option<PerksActivationData>> = fromContent { balance, content ->
        val pro = balance.rewardsProgram == RewardsProgram.MY_PERKS_PRO
        // The first match wins, so the CMS's card order decides. A card needs the Android flag and
        // its program's flag set to true, and showWhenActivatedIs equal to the activation state.
        // The button text is kept only when primaryButtonVisible is true. Loading and failure map
        // to None.
        content.activationCards.firstOrNull {
            it.showIfAndroid == true && (if (pro) it.showIfPro else it.showIfBase) == true && it.showWhenActivatedIs == balance.isActivated
        }?.let { PerksActivationData(it.heading, it.description, it.image?.webp, it.primaryButtonText?.takeIf { _ -> it.primaryButtonVisible == true }) }
    }.map { Option.fromNullable(it.getOrNull()) }

    /** The FAQ of the user's program (empty until the balance and the content are loaded). */
    val faqQuestions: Flowable<List<FaqQuestionData>> = fromContent { balance, content ->
        content.faqs.filter {
            // Same filter rules as the benefits, without the Pro-only case. Ids run faq0, faq1 and
            // so on by position after filtering, so they change when the filter does.
            when (balance.rewardsProgram) {
                RewardsProgram.LEGACY_FUEL_PERKS_PLUS -> it.showIfFuelperks == true
                RewardsProgram.MY_PERKS -> it.showIfMyPerks == true
                RewardsProgram.MY_PERKS_PRO -> it.showIfMyPerksPro == true
            }
        }.mapIndexed { index, faq -> FaqQuestionData("faq$index", faq.question.orEmpty(), faq.answer.orEmpty()) }
    }.map { it.getOrNull().orEmpty() }

    /** The challenges as offers, or the debug override's when it gives any. */
    private val challengeOffers: Flowable<List<PerksChallengeOffer>> = Flowable.combineLatest(challengesProcessor, challengeOverrides) { challenges, override ->
        override.adapterPerksChallengeListProvider().ifEmpty { challenges.map { it.toChallengeOffer() } }
    }

    /**
     * None when there are no offers, so the section is left out.
     */
    val challengesData: Flowable<Option<PerksChallenges>> = challengeOffers.map { offers ->
        Option.fromNullable(offers.takeIf { it.isNotEmpty() }?.let { list ->
            PerksChallenges("Challenges", list.map {
                // The subtitle lists the goals' departments joined by ", "; progress counts
                // achieved goals out of all goals.
                challengeitems.PerksChallenge(it.offerId, "Earn ${it.amount} perks", it.goals.joinToString { goal -> goal.department }, null,
                    it.amount, it.goals.size, it.goals.count { goal -> goal.status == PerksChallengeGoalStatus.ACHIEVED })
            })
        })
    }

    /** A challenge completed: its texts and image from the CMS, or plain ones when the CMS has none. */
    data class CongratulationsAlert(val id: String?, val image: String?, val title: String?, val description: String?)

    /** The congratulations alert to show first; [data] is null when none is left. */
    data class Alerts(val data: CongratulationsAlert?)

    /**
     * Picks the first visible congratulations offer not yet dismissed; dismissing it moves on to
     * the next. switchMapSingle drops a CMS lookup still in flight when either input changes.
     * replay(1).refCount() gives late subscribers the last alert without another lookup.
     */
    val alerts: Flowable<Alerts> = Flowable.combineLatest(challengeOffers, dismissedAlerts) { offers, dismissed ->
        Option.fromNullable(offers.firstOrNull { it.type == PerksChallengeAlertType.CONGRATULATIONS && it.isVisible && it.offerId !in dismissed })
    }.switchMapSingle { option ->
        val offer = option.getOrNull() ?: return@switchMapSingle Single.just(Alerts(null))
        // A CMS failure still shows the alert, with plain texts and no image.
        session().cms().loyaltyChallenge(offer.campaignId, offer.challengeType, offer.goals.map { it.categoryId }, offer.goals.map { it.departmentLabel }, emptyList())
            .map { CongratulationsAlert(offer.offerId, it.loyaltyChallenge?.image?.webp, it.loyaltyChallenge?.congratulatoryTitle, it.loyaltyChallenge?.congratulatorySubtitle) }
            .onErrorReturnItem(CongratulationsAlert(offer.offerId, null, "Congratulations!", "You earned ${offer.amount} perks."))
            .map { Alerts(it) }
    }.replay(1).refCount()

    /** Keeps the alert [id] from showing again on this device. */
    fun markDismissed(id: String) = dismissedAlerts.onNext(dismissedAlerts.value!! + id)
}
