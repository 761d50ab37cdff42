package com.elnobex.commons

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import challengeitems.PerksChallengeAlert
import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.core.perks.common.model.PerksSwitchFlow
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.processors.BehaviorProcessor

// The perks screens' settings and the perks challenges' alerts.

/** The perks details' activation card shows when the remote setting turns it on. */
fun AppModel.isActivationEnabled() = isMyPerksActivationCardVisible()

/** The perks details' ad is turned on by naming its ad unit in the remote settings. */
fun AppModel.isDetailsAdEnabled() = getPerksDetailsAdUnit().isNotBlank()

/** The program switch, which the perks details' ad offers, is on. */
fun AppModel.isDetailsAdAvailable() = isSwitchFlowEnabled()

/** What the perks details' ad offers: the CMS's program switch flow, None when the CMS has none. */
fun AppModel.detailsAdConfig(): Single<Option<PerksSwitchFlow>> =
    cms().switchFlow().map<Option<PerksSwitchFlow>> { Some(it) }.onErrorReturnItem(None)

/** Whether the wallet shows the rewards banner (the remote setting "rewards_wallet_banner"). */
fun AppModel.rewardsWalletBannerProperty(): Single<Boolean> = Single.fromCallable { settings.getBoolean(REWARDS_WALLET_BANNER) }

/**
 * The remote setting is read by this exact key; renaming it reads another setting.
 */
const val REWARDS_WALLET_BANNER = "rewards_wallet_banner"

/**
 * The hidden ids are shared by every PerksProvider and kept in memory only, so they reset when the
 * process ends. The empty starting set lets combineLatest emit as soon as challenges arrive.
 * Hiding an id twice changes nothing.
 */
private val hiddenAlerts = BehaviorProcessor.createDefault(emptySet<String>())

/** The first challenge the API says to tell the user of, unless its alert was acted on here. */
val PerksProvider.challengeAlert: Flowable<Option<PerksChallengeAlert>>
    get() = Flowable.combineLatest(challengesProcessor, hiddenAlerts) { challenges, hidden ->
        Option.fromNullable(challenges.firstOrNull { it.showNotification == true && it.challengeOfferId !in hidden }?.let { challenge ->
            PerksChallengeAlert(
                challenge.challengeOfferId,
                PerksChallengeAlertType.values().firstOrNull { it.name == challenge.notificationType } ?: PerksChallengeAlertType.NONE,
                "Perks challenge",
                "Earn ${challenge.rewardPerksTotal} perks by ${challenge.expirationDateIso}",
                "See challenge",
                null
            )
        })
    }

/** Takes the challenge's alert off the screens before the API is told. */
fun PerksProvider.hideAlert(challengeOfferId: String) = hiddenAlerts.onNext(hiddenAlerts.value.orEmpty() + challengeOfferId)

/** Fetches the challenges again (when the feature is on), and with them their alerts. */
fun PerksProvider.fetchChallengeAlerts(): Disposable = getPerksChallenges() ?: Disposables.disposed()
