package com.elnobex.commons

import android.annotation.SuppressLint
import android.location.Location
import arrow.core.Option
import challengeitems.PerksChallengeAlert
import cj.PerksAmountData
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.core.perks.common.model.RewardsBalance
import com.google.android.gms.location.LocationServices
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.processors.BehaviorProcessor
import location.PlayServices

/** Whether this is the production build, which uses the production web pages (not the staging flavour). */
fun AppModel.isProduction() = !isStaging()

/**
 * The device's last known location (Play services' fused location; AppCore.locationService() and
 * the other location services of the screens point here). It fails without Play services, without
 * the location permission, or when no location is known.
 */
@SuppressLint("MissingPermission")
fun AppModel.lastLocation(): Single<Location> = Single.create { emitter ->
    if (!PlayServices.isAvailable(context)) {
        emitter.onError(GenericException("Install or Update Google Play Services"))
    } else {
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { it?.let(emitter::onSuccess) ?: emitter.onError(NoSuchElementException("No last location")) }
            .addOnFailureListener(emitter::onError)
    }
}

/** The user's perks points and what they are worth, loading or failed as the balance is. */
val PerksProvider.perksAmount: Flowable<LoadingResult<PerksAmountData>>
    get() = balanceProcessor.map { result ->
        LoadingResult(result.value.map { balance ->
            (balance as? RewardsBalance)?.let { PerksAmountData(it.totalPointsBalance, "${it.myPerksDollarsOffFormatted()} off") } ?: balance
        })
    }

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
