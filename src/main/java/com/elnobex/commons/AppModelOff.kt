package com.elnobex.commons

import android.location.Location
import arrow.core.Option
import challengeitems.PerksChallengeAlert
import com.elnobex.commons.core.LastLocationRequest
import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.common.model.PerksProvider
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.processors.BehaviorProcessor

/** Whether this is the production build, which uses the production web pages (not the staging flavour). */
fun AppModel.isProduction() = !isStaging()

/**
 * The device's last known location (Play services' fused location, asked by LastLocationRequest).
 * It fails without Play services or when no location is known; callers bound the wait, as a
 * request without the location permission never answers.
 */
fun AppModel.lastLocation(): Single<Location> =
    Single.create<Result<Location>> { LastLocationRequest(context, it)() }.map { it.getOrThrow() }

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
