/*
 * Declares what screens and the perks provider can ask of the app's model: streams of the sign-in
 * and user state, the current user, local storage, feature switches and config values, and rewards
 * and challenge calls returned as RxJava Singles. It also declares a factory for the handler that
 * deals with sign-in failures on one screen. Only the contract is declared here, so the behaviour
 * of every call lies with the implementing class.
 */
package app

import com.elnobex.commons.persistence.LocalRepository
import com.elnobex.commons.ui.RewardsProgram
import com.elnobex.core.perks.common.model.RewardsBalance
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import com.elnobex.model.User
import arrow.core.Option
import ei.NavigationEvent
import errorhandling.ApiFailureHandler
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import perks.PerksChallengeOffer

/** What the app's model offers the screens and the perks provider (AppModel implements it). */
interface AppServices {
    fun isStaging(): Boolean

    fun observeSignedIn(): Flowable<Boolean>

    fun observeUserState(): Flowable<Boolean>

    /**
     * An arrow Option, so a caller has to handle the case where there is no user.
     */
    fun getCurrentUser(): Option<User>

    fun provideLocalRepository(): LocalRepository

    fun isMyPerksActivationCardVisible(): Boolean

    fun getPerksDetailsAdUnit(): String

    fun isSwitchFlowEnabled(): Boolean

    fun fetchRewardsBalance(count: Int): Single<RewardsBalance>

    fun updateRewardsProgram(program: RewardsProgram): Single<RewardsBalance>

    fun switchRewardsProgram(program: RewardsProgram): Single<RewardsBalance>

    fun fetchPerksChallenges(): Single<List<PerksChallenge>>

    fun isPerksChallengeEnabled(): Boolean

    fun isPerksChallengeAlertEnabled(): Boolean

    /**
     * Both challenge calls return an Option, so a caller must handle a result that carries no
     * offer.
     */
    fun acceptPerksChallenge(challengeOfferId: String): Single<Option<PerksChallengeOffer>>

    /**
     * The id is nullable, so it may be called without a challenge id.
     */
    fun dismissPerksChallengeAlert(challengeId: String?): Single<Option<PerksChallengeOffer>>

    /**
     * Builds a failure handler for a single screen from that screen's name, its navigation
     * processor and the landing-page flag.
     */
    fun createUnauthorizedHandler(
        screenName: String,
        startIntentProcessor: PublishProcessor<NavigationEvent>,
        hostedLandingPageEnabled: Boolean
    ): ApiFailureHandler
}
