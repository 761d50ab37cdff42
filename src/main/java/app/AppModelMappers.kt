package app

import arrow.core.None
import arrow.core.Option
import com.elnobex.commons.AppModel
import com.elnobex.commons.ServerFlagsHandler
import com.elnobex.commons.RefreshFlagsErrorHandler
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.getgo.graphql.AcceptPerksChallengesMutation
import com.elnobex.getgo.graphql.DismissPerksChallengeAlertMutation
import com.elnobex.getgo.graphql.FeaturesQuery
import com.elnobex.getgo.graphql.FetchPerksChallengesQuery
import com.elnobex.getgo.graphql.LoginUserMutation
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import com.elnobex.model.User
import features.FeatureFlag
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import perks.PerksChallengeOffer
import perks.toChallengeOffer
import timber.log.Timber

/** The features the API sent, as flags. */
object FeaturesMapper : Function<FeaturesQuery.Data, List<FeatureFlag>> {
    /**
     * Null features are dropped, and a missing list gives no flags.
     */
    override fun apply(data: FeaturesQuery.Data) =
        data.features.orEmpty().filterNotNull().map { FeatureFlag(it.id, it.enabled) }
}

/** Whether someone is signed in. */
object SignedInMapper : Function<Option<User>, Boolean> {
    override fun apply(user: Option<User>) = user.isSome()
}

/** Whether the signed-in user has a loyalty membership. */
object UserStateMapper : Function<Option<User>, Boolean> {
    /**
     * When nobody is signed in, this counts as no membership.
     */
    override fun apply(user: Option<User>) = user.getOrNull()?.hasMembership() == true
}

/** The user stream as screens see it: a value only when the user really changed. */
object UserStreamOperator : FlowableTransformer<Option<User>, Option<User>> {
    /**
     * A value equal to the previous one is dropped.
     */
    override fun apply(upstream: Flowable<Option<User>>): Publisher<Option<User>> = upstream.distinctUntilChanged()
}

/** Sign-ins, sign-outs and switches of account, after the first user state. */
object UserChangeOperator : FlowableTransformer<Option<User>, Option<User>> {
    /**
     * Only ids are compared, so edits to the same user's profile emit nothing, and signed out
     * counts as a null id. skip(1) drops the state given at subscription, so only changes follow.
     */
    override fun apply(upstream: Flowable<Option<User>>): Publisher<Option<User>> =
        upstream.distinctUntilChanged { old, new -> old.getOrNull()?.id == new.getOrNull()?.id }.skip(1)
}

/** Notes each change of account in the log. */
object UserChangeConsumer : Consumer<Option<User>> {
    /**
     * A signed-out state is logged as "signed out".
     */
    override fun accept(user: Option<User>) = Timber.i("User changed: %s", user.getOrNull()?.simpleId ?: "signed out")
}

/** The user fetched from the API, or why not. */
data class UserFetchResult(val user: User)

object UserResultMapper : Function<User, Result<UserFetchResult>> {
    /**
     * This always gives a success.
     */
    override fun apply(user: User) = Result.success(UserFetchResult(user))
}

/** Keeps the profile in step with the server; nothing uses one yet. */
interface ProfileSync

object ResponseMapper {
    /** The user a sign-in ends with. */
    val SIGN_IN = Function<User, User> { it }

    /** The challenges of the user's perks account. */
    val PERKS_CHALLENGES = Function<FetchPerksChallengesQuery.Data, List<PerksChallenge>> { data ->
        data.fetchRewardsChallenges.orEmpty().filterNotNull().map { it.fragments.perksChallenge }
    }
}

object AcceptChallengeMapper : Function<AcceptPerksChallengesMutation.Data, Option<PerksChallengeOffer>> {
    /**
     * The Option is empty when the response carries no challenge.
     */
    override fun apply(data: AcceptPerksChallengesMutation.Data) =
        Option.fromNullable(data.acceptRewardsChallenge?.fragments?.perksChallenge?.toChallengeOffer())
}

object DismissAlertMapper : Function<DismissPerksChallengeAlertMutation.Data, Option<PerksChallengeOffer>> {
    override fun apply(data: DismissPerksChallengeAlertMutation.Data) =
        Option.fromNullable(data.dismissRewardsChallengeNotification?.fragments?.perksChallenge?.toChallengeOffer())
}

/** After a challenge was accepted, the challenge list is fetched again before the offer goes on. */
object AcceptChallengeFlatMapper : Function<Option<PerksChallengeOffer>, Single<Option<PerksChallengeOffer>>> {
    /**
     * The fresh list is pushed to challengesProcessor before the offer goes on. If the fetch
     * fails, the Single fails instead of passing the offer.
     */
    override fun apply(offer: Option<PerksChallengeOffer>): Single<Option<PerksChallengeOffer>> =
        PerksProvider.session().fetchPerksChallenges()
            .doOnSuccess { PerksProvider.challengesProcessor.onNext(it) }
            .map { offer }
}

/** After an alert was dismissed, the challenge list is fetched again before the offer goes on. */
object DismissAlertFlatMapper : Function<Option<PerksChallengeOffer>, Single<Option<PerksChallengeOffer>>> {
    /**
     * Runs the same refresh as after accepting a challenge.
     */
    override fun apply(offer: Option<PerksChallengeOffer>) = AcceptChallengeFlatMapper.apply(offer)
}

/** On a successful sign-in the server flags are fetched again for the new user. */
class SignInCallback(private val model: AppModel) : Consumer<LoginUserMutation.Data> {
    override fun accept(data: LoginUserMutation.Data) {
        // The flags go to ServerFlagsHandler and a failure goes to RefreshFlagsErrorHandler. The
        // sign-in does not wait for either.
        model.fetchFeatures().subscribe(ServerFlagsHandler(model), RefreshFlagsErrorHandler)
    }
}

/**
 * When the sign-in is to be kept on the device, the logged-in flag follows the "remember me"
 * choice, so a user who did not ask to be remembered is not restored at the next start.
 */
class PersistSignInFunction(
    private val shouldPersistUser: Boolean,
    private val model: AppModel,
    private val shouldRememberMe: Boolean
) : Function<User, Single<User>> {
    /**
     * saveAuth must complete before the user goes on, and if it fails the Single fails. Without
     * persistence, nothing is stored and the user passes through unchanged.
     */
    override fun apply(user: User): Single<User> =
        if (shouldPersistUser) model.localRepository.saveAuth(shouldRememberMe).andThen(Single.just(user))
        else Single.just(user)
}
