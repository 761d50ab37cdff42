package com.elnobex.commons

import android.annotation.SuppressLint
import android.content.Context
import app.AcceptChallengeFlatMapper
import app.AcceptChallengeMapper
import app.AppModelFunction
import app.AppServices
import app.DismissAlertFlatMapper
import app.DismissAlertMapper
import app.FeaturesMapper
import app.PersistSignInFunction
import app.ProfileSync
import app.ResponseMapper
import app.SignInCallback
import app.SignedInMapper
import app.UserChangeConsumer
import app.UserChangeOperator
import app.UserFetchResult
import app.UserResultMapper
import app.UserStateMapper
import app.UserStreamOperator
import auth.AuthStore
import challenges.ChallengeOffer
import challenges.PerksChallenge
import com.google.android.gms.internal.ads.e70
import com.elnobex.commons.core.Money
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.ui.RewardsProgram
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.core.perks.common.model.RewardsBalance
import com.elnobex.getgo.graphql.fragment.UserFields
import com.elnobex.getgo.graphql.type.RewardProgramType
import com.elnobex.model.Address
import com.elnobex.model.PhoneNumber
import com.elnobex.model.User
import com.elnobex.network.GraphQLDataError
import config.RemoteConfig
import features.FeatureFlag
import fragments.RewardsBalanceFields
import handlers.AuthHandler
import intents.StartIntent
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import local.LocalRepository
import navigation.RewardsNavigator
import optional.None
import optional.Optional
import optional.Some
import persistence.SavedUserMapper
import preferences.Settings
import remote.RemoteService
import rx.AppSchedulers
import rx.RetryPolicy
import rx.handleResponseErrors
import session.UserSession
import timber.log.Timber
import tracking.Analytics
import java.util.Locale

/**
 * Shared app-wide services; the lateinit fields must be assigned before any method that reads them
 * runs, or an UninitializedPropertyAccessException is thrown.
 */
open class AppModel : AppServices {
    lateinit var context: Context
    lateinit var remoteService: RemoteService
    lateinit var adsConfig: e70
    lateinit var localRepository: LocalRepository
    lateinit var authStore: AuthStore
    lateinit var userSubject: UserSession
    open lateinit var settings: Settings
    lateinit var analytics: Analytics
    lateinit var remoteConfig: RemoteConfig
    lateinit var rewardsNavigator: RewardsNavigator
    var serverFlagsLoaded = false
    var profileSync: ProfileSync? = null

    val userProcessor = BehaviorProcessor.create<Optional<User>>()
    val addressesSubject: BehaviorProcessor<List<Address>> = BehaviorProcessor.createDefault(ArrayList())
    val perksProvider = PerksProvider

    /**
     * Runs during construction and calls the overridable observeUser, so a subclass override
     * executes before the subclass's own fields are initialised.
     */
    init {
        observeUser()
            .h(UserChangeOperator.INSTANCE)
            .q(UserChangeConsumer.INSTANCE)
    }

    open fun getLogLevel(): Int {
        return try {
            // A stored local value takes precedence over the settings value; both are strings and
            // must parse as an Int.
            localRepository.getString("LOG_LEVEL", settings.getString("LOG_LEVEL")).toInt()
        } catch (e: NumberFormatException) {
            Timber.c(e, e.localizedMessage)
            // Fallback level when the stored value is not a number
            5
        }
    }

    /**
     * The key spelling is used exactly as written, so reads and writes elsewhere must match it.
     */
    open fun getApiUrl(): String = localRepository.getString("QRAPHQL_API_URL", "https://adapter.grocer.example/api")

    override fun isStaging() = BuildConfig.FLAVOR == "staging"

    open fun observeUser(): Flowable<Optional<User>> = userProcessor.h(UserStreamOperator.INSTANCE)

    override fun observeSignedIn(): Flowable<Boolean> = observeUser().n(SignedInMapper.INSTANCE)

    override fun observeUserState(): Flowable<Boolean> = observeUser().n(UserStateMapper.INSTANCE)

    /**
     * The processor has no initial value, so before the first updateUserState this returns None
     * rather than null.
     */
    override fun getCurrentUser(): Optional<User> =
        userProcessor.value ?: None

    override fun provideLocalRepository(): LocalRepository = localRepository

    /**
     * Marks the session as logged in before fetching addresses, so a failed fetch still leaves the
     * logged-in flag set.
     */
    fun saveUser(user: User): Single<User> =
        localRepository.setLoggedIn(true)
            .andThen(fetchAddresses())
            .map(SavedUserMapper(user, this))


    @SuppressLint("CheckResult")
    fun handleFetchUserError(e: Throwable) {
        // Only a GraphQLDataError whose messages include "unauthorized" (any case) counts; every
        // other error, including network failures, is ignored here.
        val unauthorized = (e as? GraphQLDataError)?.errors?.any { it.message.equals("unauthorized", ignoreCase = true) } ?: false
        if (unauthorized) {
            // The result is consumed only through the error callback, which is why the CheckResult
            // lint warning is suppressed.
            localRepository.setLoggedIn(false).subscribeOn(AppSchedulers.background).subscribeBy(
                onError = SaveUserUnauthorizedErrorHandler
            )
        }
    }

    fun updateUserState(user: User?) {
        // The user is published before the perks state changes, so subscribers may briefly see a
        // new user with the previous balance.
        userProcessor.onNext(if (user == null) None else Some(user))
        // On sign-out the balance resets to an empty loading result and the challenges to an empty
        // list; on sign-in both are fetched again.
        if (user == null) {
            perksProvider.balanceProcessor.onNext(LoadingResult(None))
            perksProvider.challengesProcessor.onNext(emptyList())
        } else {
            perksProvider.getPerksBalance()
            perksProvider.getPerksChallenges()
        }
    }

    open fun signIn(email: String, password: String, shouldRememberMe: Boolean, shouldPersistUser: Boolean, adServerId: String?): Single<User> {
        return remoteService.signIn(email, password, adServerId)
            .d(SignInCallback(this, 0))
            .map(
                AppModelFunction(this, 0)
            )
            .flatMap(
                AppModelFunction(this, 1)
            )
            .flatMap(
                PersistSignInFunction(shouldPersistUser, this, shouldRememberMe)
            )
            .map(
                ResponseMapper.SIGN_IN
            )
    }

    fun toRewardsBalance(fields: RewardsBalanceFields?): RewardsBalance {
        val programName = fields?.programName?.toLowerCase(Locale.US)
        // Matching ignores case because of the US-locale lowercasing; a null or unrecognised name
        // falls back to MY_PERKS.
        val program = when (programName) {
            "myperks pro" -> RewardsProgram.MY_PERKS_PRO
            "fuelperks+" -> RewardsProgram.LEGACY_FUEL_PERKS_PLUS
            "myperkspro" -> RewardsProgram.MY_PERKS_PRO
            "myperks" -> RewardsProgram.MY_PERKS
            else -> RewardsProgram.MY_PERKS
        }
        // A null fields object yields an all-zero, unenrolled balance instead of failing.
        return RewardsBalance(
            program,
            fields?.enrolled ?: false,
            (fields?.totalPoints ?: 0).toLong(),
            (fields?.availablePoints ?: 0).toLong(),
            (fields?.pendingPoints ?: 0).toLong(),
            Money.parse(fields?.cashValue),
            (fields?.fuelRewards ?: 0).toDouble(),
            fields?.level ?: 0,
            fields?.levelProgress ?: 0,
            fields?.levelTarget ?: 0,
            Money.parse(fields?.savings),
            (fields?.expiringPoints ?: 0).toLong(),
            fields?.expirationDate ?: "",
            fields?.discountPercent?.replace("%", "")?.toDoubleOrNull() ?: 0.0,
            Money.parse(fields?.monthlySavings),
            Money.parse(fields?.yearlySavings)
        )
    }

    /**
     * Missing fields become empty strings or false; only birthDate and cardNumber can stay null.
     */
    fun toUser(fields: UserFields?): User {
        val phoneFields = fields?.phoneNumber?.fragments?.phoneFields
        val phoneNumber = PhoneNumber(
            phoneFields?.id ?: "",
            phoneFields?.countryCode ?: "",
            phoneFields?.number ?: "",
            phoneFields?.type ?: "",
            phoneFields?.isPrimary ?: false
        )
        return User(
            fields?.id ?: "",
            fields?.firstName ?: "",
            fields?.lastName ?: "",
            phoneNumber,
            fields?.birthDate,
            fields?.email ?: "",
            fields?.zipCode ?: "",
            fields?.cardNumber
        )
    }

    fun fetchUserResult(): Single<Result<UserFetchResult>> {
        return remoteService.fetchUser()
            .handleResponseErrors()
            .map(AppModelFunction(this, 15))
            .map(UserResultMapper.INSTANCE)
    }

    open fun fetchAddresses(): Single<List<Address>> {
        return remoteService.fetchAddresses()
            .l(RetryPolicy(1, 0L, 2))
            .map(AppModelFunction(this, 17))
            .map(AppModelFunction(this, 18))
    }

    open fun fetchFeatures(): Single<List<FeatureFlag>> {
        return remoteService.fetchFeatures().map(FeaturesMapper.INSTANCE)
    }

    override fun isMyPerksActivationCardVisible(): Boolean {
        return settings.getBoolean("my_perks_activation_card_visible")
    }

    override fun getPerksDetailsAdUnit(): String {
        return settings.getString("getgo_perks_details_ad")
    }

    override fun isSwitchFlowEnabled(): Boolean {
        return settings.getBoolean("getgo_perks_switch_flow")
    }

    override fun fetchRewardsBalance(count: Int): Single<RewardsBalance> {
        return remoteService.fetchRewardsBalance()
            .handleResponseErrors()
            .map(AppModelFunction(this, 20))
    }

    override fun updateRewardsProgram(program: RewardsProgram): Single<RewardsBalance> {
        return remoteService.updateRewardsProgram(program.stringRepresentation)
            .handleResponseErrors()
            .map(AppModelFunction(this, 14))
    }

    override fun switchRewardsProgram(program: RewardsProgram): Single<RewardsBalance> {
        // The when expression must list every program; a null program is sent as UNKNOWN__.
        return remoteService.switchRewardsProgram(
            when (program) {
                RewardsProgram.LEGACY_FUEL_PERKS_PLUS -> RewardProgramType.FUELPERKS
                RewardsProgram.MY_PERKS -> RewardProgramType.MYPERKS
                RewardsProgram.MY_PERKS_PRO -> RewardProgramType.MYPERKSPRO
                null -> RewardProgramType.UNKNOWN__
            }
        )
            .handleResponseErrors()
            .map(AppModelFunction(this, 19))
    }

    override fun fetchPerksChallenges(): Single<List<PerksChallenge>> {
        return remoteService.fetchPerksChallenges().map(ResponseMapper.PERKS_CHALLENGES)
    }

    override fun isPerksChallengeEnabled(): Boolean {
        return settings.getBoolean("getgo_perks_challenge")
    }

    override fun isPerksChallengeAlertEnabled(): Boolean {
        return settings.getBoolean("getgo_perks_challenge_alert")
    }

    override fun acceptPerksChallenge(challengeOfferId: String): Single<Optional<ChallengeOffer>> {
        return remoteService.acceptPerksChallenge(challengeOfferId)
            .map(AcceptChallengeMapper.INSTANCE)
            .flatMap(AcceptChallengeFlatMapper.INSTANCE)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
    }

    override fun dismissPerksChallengeAlert(challengeId: String?): Single<Optional<ChallengeOffer>> {
        return remoteService.dismissPerksChallengeAlert(challengeId)
            .map(DismissAlertMapper.INSTANCE)
            .flatMap(DismissAlertFlatMapper.INSTANCE)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
    }

    override fun createUnauthorizedHandler(screenName: String, startIntentProcessor: PublishProcessor<StartIntent>, hostedLandingPageEnabled: Boolean): AuthHandler {
        return UnauthorizedAuthHandler(screenName, startIntentProcessor, hostedLandingPageEnabled)
    }
}
