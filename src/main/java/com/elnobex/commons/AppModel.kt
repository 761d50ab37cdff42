/*
 * Serves as the app-wide model: the Application builds it once and publishes it through the
 * companion's instance, and it connects the remote GraphQL service, the local repository and the
 * settings. The current user lives in a BehaviorProcessor of Option<User>. updateUserState writes
 * to it and also loads or clears perks data, while observeUser and the streams derived from it
 * read from it. Sign-in runs the remote call, maps the response fragment to a User, saves the auth
 * flag, fetches addresses and persists the result; restoreUser replays a stored sign-in at start
 * and signOut reverses it. Every lateinit dependency must be assigned before any method that reads
 * it is called.
 */
package com.elnobex.commons

import android.annotation.SuppressLint
import android.content.Context
import app.AcceptChallengeFlatMapper
import app.AcceptChallengeMapper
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
import perks.PerksChallengeOffer
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import com.elnobex.commons.appboy.AppBoyManager
import com.elnobex.commons.cms.DatoCmsModel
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
import features.FeatureFlag
import com.elnobex.getgo.graphql.fragment.AddressFields
import com.elnobex.getgo.graphql.fragment.RewardsBalanceFields
import errorhandling.ApiFailureHandler
import ei.NavigationEvent
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import com.elnobex.commons.persistence.LocalRepository
import navigation.DeepLinks
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import persistence.SavedUserMapper
import preferences.Settings
import remote.RemoteService
import ui.AppSchedulers
import rx.RetryPolicy
import rx.handleResponseErrors
import timber.log.Timber
import analytics.Analytics
import java.util.Locale

open class AppModel : AppServices {
    /**
     * instance is lateinit, so reading it before the Application assigns it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        /** The one model of the app, built by the Application at start. */
        lateinit var instance: AppModel
    }


    lateinit var context: Context
    lateinit var remoteService: RemoteService
    lateinit var localRepository: LocalRepository
    lateinit var authStore: LocalRepository
    open lateinit var settings: Settings
    lateinit var analytics: Analytics
    lateinit var remoteConfig: Settings
    lateinit var rewardsNavigator: DeepLinks
    lateinit var cmsModel: DatoCmsModel
    /**
     * Built from context on first access, so context must be assigned before anything reads
     * appBoyManager.
     */
    val appBoyManager by lazy { AppBoyManager(context) }
    /**
     * Set before the fetch starts, so if that fetch fails, later activity starts do not try again;
     * only a direct refreshConfig call fetches again.
     */
    var serverFlagsLoaded = false
    var profileSync: ProfileSync? = null

    /**
     * Has no initial value, so subscribers get nothing until the first updateUserState, and
     * getCurrentUser returns None until then.
     */
    val userProcessor = BehaviorProcessor.create<Option<User>>()
    /**
     * Starts as an empty list; each successful fetchAddresses replaces it.
     */
    val addressesSubject: BehaviorProcessor<List<Address>> = BehaviorProcessor.createDefault(ArrayList())
    /**
     * updateUserState drives this provider's balance and challenge processors.
     */
    val perksProvider = PerksProvider

    /**
     * Runs during construction, after userProcessor above has been initialized; if this block
     * moved above that field, observeUser would read a null processor.
     */
    init {
        observeUser()
            .compose(UserChangeOperator)
            .subscribe(UserChangeConsumer)
    }

    /** The content CMS's client. */
    fun cms(): DatoCmsModel = cmsModel

    /**
     * A locally stored override wins and the settings value is only its default; the chosen string
     * must parse as an Int, so "3" gives 3, while "" or "debug" falls into the catch.
     */
    open fun getLogLevel(): Int {
        return try {
            localRepository.getString("LOG_LEVEL", settings.getString("LOG_LEVEL")).toInt()
        } catch (e: NumberFormatException) {
            Timber.w(e, e.localizedMessage)
            // Fallback level when the stored value is not a number
            5
        }
    }

    /**
     * A value stored locally under this key overrides the built-in default address.
     */
    open fun getApiUrl(): String = localRepository.getString("QRAPHQL_API_URL", "https://adapter.grocer.example/api")

    override fun isStaging() = BuildConfig.FLAVOR == "staging"

    /**
     * All user streams the model exposes go through UserStreamOperator, so observeSignedIn and
     * observeUserState see the same transformed stream.
     */
    open fun observeUser(): Flowable<Option<User>> = userProcessor.compose(UserStreamOperator)

    override fun observeSignedIn(): Flowable<Boolean> = observeUser().map(SignedInMapper)

    override fun observeUserState(): Flowable<Boolean> = observeUser().map(UserStateMapper)

    /**
     * value is null before the first emission; the elvis turns that into None.
     */
    override fun getCurrentUser(): Option<User> =
        userProcessor.value ?: None

    override fun provideLocalRepository(): LocalRepository = localRepository

    /**
     * Marks the user authenticated first and then loads addresses, which also publishes them to
     * addressesSubject; SavedUserMapper then builds the result around the original user. The saved
     * auth flag stays set even if fetchAddresses then fails.
     */
    fun saveUser(user: User): Single<User> =
        localRepository.saveAuth(true)
            .andThen(fetchAddresses())
            .map(SavedUserMapper(user, this))


    /**
     * The returned Disposable is dropped on purpose; the save runs on the background scheduler and
     * its errors only reach SaveUserUnauthorizedErrorHandler.
     */
    @SuppressLint("CheckResult")
    fun handleFetchUserError(e: Throwable) {
        // Only a GraphQLDataError that has an error message equal to "unauthorized", ignoring
        // case, counts; any other error, network failures included, leaves the stored auth flag
        // set, so the next restoreUser tries again.
        val unauthorized = (e as? GraphQLDataError)?.errors?.any { it.message.equals("unauthorized", ignoreCase = true) } ?: false
        if (unauthorized) {
            localRepository.saveAuth(false).subscribeOn(AppSchedulers.background).subscribeBy(
                onError = SaveUserUnauthorizedErrorHandler
            )
        }
    }

    /**
     * null publishes None and resets perks: the balance becomes a LoadingResult holding None and
     * the challenges an empty list. A user is published first, and then the perks balance and
     * challenge loads start.
     */
    fun updateUserState(user: User?) {
        userProcessor.onNext(if (user == null) None else Some(user))
        if (user == null) {
            perksProvider.balanceProcessor.onNext(LoadingResult(None))
            perksProvider.challengesProcessor.onNext(emptyList())
        } else {
            perksProvider.getPerksBalance()
            perksProvider.getPerksChallenges()
        }
    }

    /**
     * SignInCallback sees the raw response before mapping. If the authenticate fragment is
     * missing, toUser still builds a User with empty fields instead of failing. shouldPersistUser
     * and shouldRememberMe reach only PersistSignInFunction, and adServerId reaches only the
     * remote call.
     */
    open fun signIn(email: String, password: String, shouldRememberMe: Boolean, shouldPersistUser: Boolean, adServerId: String?): Single<User> {
        return remoteService.signIn(email, password, adServerId)
            .doOnSuccess(SignInCallback(this))
            .map(
                { toUser(it.authenticate?.fragments?.userFields) }
            )
            .flatMap(
                { saveUser(it) }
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
        // Matching runs after lowercasing with Locale.US, so casing does not depend on the device
        // locale; "MyPerks Pro" and "MYPERKSPRO" both give MY_PERKS_PRO, and a null or unknown
        // name falls back to MY_PERKS.
        val program = when (programName) {
            "myperks pro" -> RewardsProgram.MY_PERKS_PRO
            "fuelperks+" -> RewardsProgram.LEGACY_FUEL_PERKS_PLUS
            "myperkspro" -> RewardsProgram.MY_PERKS_PRO
            "myperks" -> RewardsProgram.MY_PERKS
            else -> RewardsProgram.MY_PERKS
        }
        // Null fields give an unenrolled balance of zeros with an empty expiration date, and
        // Money.parse receives null for each missing money string. The percent sign is dropped
        // before parsing, so "15%" gives 15.0 and "n/a" gives 0.0.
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
     * Missing fields become empty strings or false; only birthDateIso and rewardsMembershipId can
     * stay null.
     */
    fun toUser(fields: UserFields?): User {
        // The full number joins country code and number with no separator, so "1" and "555" give
        // "1555". A null type compares unequal to "mobile", so the phone is then not marked
        // mobile.
        val phoneFields = fields?.phoneNumber?.fragments?.phoneFields
        val phoneNumber = PhoneNumber(
            phoneFields?.id ?: "",
            (phoneFields?.countryCode ?: "") + (phoneFields?.number ?: ""),
            phoneFields?.number ?: "",
            phoneFields?.number ?: "",
            phoneFields?.type.equals("mobile", ignoreCase = true)
        )
        return User(
            fields?.email ?: "",
            fields?.firstName ?: "",
            fields?.lastName ?: "",
            phoneNumber,
            fields?.birthDateIso,
            fields?.id ?: "",
            fields?.identityToken ?: "",
            fields?.rewardsMembershipId
        )
    }

    /**
     * Coordinates arrive as strings and become 0.0 when missing or unparsable. id, street2 and
     * instructions default to empty strings, and the first argument is always false here.
     */
    fun toAddress(fields: AddressFields) = Address(
        false, fields.id.orEmpty(), fields.city, fields.label,
        fields.location?.lat?.toDoubleOrNull() ?: 0.0, fields.location?.lng?.toDoubleOrNull() ?: 0.0,
        fields.state.rawValue, fields.street, fields.street2.orEmpty(), fields.zipcode, fields.default_,
        fields.firstName, fields.lastName, notes = fields.instructions.orEmpty()
    )

    /**
     * handleResponseErrors is applied to the raw response before toUser runs. UserResultMapper
     * then wraps the mapped User into the Result that restoreUser unpacks.
     */
    fun fetchUserResult(): Single<Result<UserFetchResult>> {
        return remoteService.fetchUser()
            .handleResponseErrors()
            .map { toUser(it.fetchUser?.fragments?.userFields) }
            .map(UserResultMapper)
    }

    /**
     * Null address entries are dropped. Each successful fetch pushes its list to addressesSubject,
     * even an empty one, and then returns that same list.
     */
    open fun fetchAddresses(): Single<List<Address>> {
        return remoteService.fetchAddresses()
            .retryWhen(RetryPolicy(1, 0L, 2))
            .map { data -> data.userAddresses?.addresses.orEmpty().filterNotNull().map { toAddress(it.fragments.addressFields) } }
            .map { addresses -> addresses.also(addressesSubject::onNext) }
    }

    open fun fetchFeatures(): Single<List<FeatureFlag>> {
        return remoteService.fetchFeatures().map(FeaturesMapper)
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

    /**
     * The balance fetch and both program changes all pass their fragment through toRewardsBalance,
     * so a missing fragment yields a default balance rather than an error.
     */
    override fun fetchRewardsBalance(count: Int): Single<RewardsBalance> {
        return remoteService.fetchRewardsBalance()
            .handleResponseErrors()
            .map { toRewardsBalance(it.fetchRewardsBalance?.fragments?.rewardsBalanceFields) }
    }

    override fun updateRewardsProgram(program: RewardsProgram): Single<RewardsBalance> {
        return remoteService.updateRewardsProgram(program.stringRepresentation)
            .handleResponseErrors()
            .map { toRewardsBalance(it.updateRewardsProgram?.fragments?.rewardsBalanceFields) }
    }

    override fun switchRewardsProgram(program: RewardsProgram): Single<RewardsBalance> {
        return remoteService.switchRewardsProgram(
            when (program) {
                RewardsProgram.LEGACY_FUEL_PERKS_PLUS -> RewardProgramType.FUELPERKS
                RewardsProgram.MY_PERKS -> RewardProgramType.MYPERKS
                RewardsProgram.MY_PERKS_PRO -> RewardProgramType.MYPERKSPRO
                // A null program is sent as RewardProgramType.UNKNOWN__.
                null -> RewardProgramType.UNKNOWN__
            }
        )
            .handleResponseErrors()
            .map { toRewardsBalance(it.updateRewardsProgram?.fragments?.rewardsBalanceFields) }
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

    /**
     * The request runs on the io scheduler and its result arrives on the main thread, so
     * subscribers can touch the UI directly; dismissPerksChallengeAlert below uses the same
     * scheduling.
     */
    override fun acceptPerksChallenge(challengeOfferId: String): Single<Option<PerksChallengeOffer>> {
        return remoteService.acceptPerksChallenge(challengeOfferId)
            .map(AcceptChallengeMapper)
            .flatMap(AcceptChallengeFlatMapper)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
    }

    override fun dismissPerksChallengeAlert(challengeId: String?): Single<Option<PerksChallengeOffer>> {
        return remoteService.dismissPerksChallengeAlert(challengeId)
            .map(DismissAlertMapper)
            .flatMap(DismissAlertFlatMapper)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
    }

    /** The first screen of the process to start also refreshes the server's flags. */
    fun onActivityStarted() {
        if (!serverFlagsLoaded) {
            serverFlagsLoaded = true
            refreshConfig()
        }
    }

    /** Fetches the server's feature flags again and stores them in the settings. */
    fun refreshConfig() {
        // Fire and forget: the fetched flags go to ServerFlagsHandler, and a failure is only
        // logged by RefreshFlagsErrorHandler.
        fetchFeatures().subscribeOn(AppSchedulers.io).subscribe(ServerFlagsHandler(this), RefreshFlagsErrorHandler)
    }

    /**
     * At start, a user who stayed signed in is fetched again and becomes the current user; with
     * nobody signed in, the user stream starts signed out.
     */
    fun restoreUser(): Disposable = localRepository.observeBoolean("authenticated", false).firstOrError()
        .filter { it }
        .flatMapSingleElement { fetchUserResult() }
        .map { Option.fromNullable(it.getOrNull()?.user) }
        .doOnSuccess { it.getOrNull()?.let(::updateUserState) }
        .doOnComplete { updateUserState(null) }
        .doOnError(::handleFetchUserError)
        .subscribeOn(AppSchedulers.io)
        .subscribeBy(onSuccess = AuthSuccessHandler(this), onError = AuthFailureHandler(this))

    /** Forgets the signed-in user: the login flag, the API cookie and the user stream. */
    fun signOut(): Single<Boolean> = localRepository.saveAuth(false)
        .andThen(Single.fromCallable {
            // Runs only after saveAuth(false) completes. It clears the cookie, then publishes
            // None, which also resets perks, and the Single yields true once both steps finish.
            localRepository.setCookie(null)
            updateUserState(null)
            true
        })

    override fun createUnauthorizedHandler(screenName: String, startIntentProcessor: PublishProcessor<NavigationEvent>, hostedLandingPageEnabled: Boolean): ApiFailureHandler {
        return UnauthorizedAuthHandler(screenName, startIntentProcessor, hostedLandingPageEnabled)
    }
}
