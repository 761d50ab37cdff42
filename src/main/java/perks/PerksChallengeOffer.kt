/*
 * Serializable models of a perks challenge offer and its goals, built from the GraphQL
 * PerksChallenge fragment by toChallengeOffer. The mapper matches status and notificationType
 * against each enum's stringRepresentation, ignoring case, and falls back to ELIGIBLE and NONE
 * when nothing matches. A null or false showNotification yields isVisible false. A missing goals
 * list becomes empty, null entries are dropped, and each remaining goal is read from its
 * perksChallengeGoal fragment.
 */
package perks

import com.elnobex.commons.core.Money
import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.challenge.model.PerksChallengeGoalStatus
import com.elnobex.core.perks.challenge.model.PerksChallengeStatus
import com.elnobex.getgo.graphql.fragment.PerksChallenge
import java.io.Serializable

/** A perks challenge offered to the user: spend in the goal categories to earn [amount] perks. */
data class PerksChallengeOffer(
    val offerId: String,
    val campaignId: String,
    val status: PerksChallengeStatus,
    val type: PerksChallengeAlertType,
    val isVisible: Boolean,
    val amount: Int,
    val challengeType: String,
    val startDate: String,
    val endDate: String,
    val goals: List<PerksChallengeGoal>
) : Serializable

/** One category of a challenge and whether the user has reached it. */
data class PerksChallengeGoal(
    val status: PerksChallengeGoalStatus,
    val department: String,
    val departmentLabel: String,
    val departmentDescription: String,
    val categoryId: String,
    val categorySlug: String,
    val motivation: String,
    val goalPriceForStore: Money,
    val goalUpdatedText: String?,
    val goalCompletedText: String?,
    val nextAction: String?
) : Serializable

/** The app's view of a challenge the API sent; unknown states fall back to the first kind. */
fun PerksChallenge.toChallengeOffer() = PerksChallengeOffer(
    offerId = challengeOfferId,
    campaignId = campaignId,
    status = PerksChallengeStatus.values().firstOrNull { it.stringRepresentation.equals(status, true) } ?: PerksChallengeStatus.ELIGIBLE,
    type = PerksChallengeAlertType.values().firstOrNull { it.stringRepresentation.equals(notificationType, true) } ?: PerksChallengeAlertType.NONE,
    isVisible = showNotification == true,
    amount = rewardPerksTotal,
    challengeType = gameType,
    startDate = startDateIso,
    endDate = expirationDateIso,
    goals = challengeGoals.orEmpty().filterNotNull().map { goal ->
        goal.fragments.perksChallengeGoal.run {
            // A goal is ACHIEVED only when its status equals ACHIEVED's string in any casing;
            // every other value, including an unknown one, becomes POTENTIAL. A missing label,
            // description, category id or slug becomes an empty string. Motivation is always
            // empty, and the updated text, completed text and next action are always null.
            // totalCost is turned into Money through fromDouble.
            PerksChallengeGoal(
                status = if (status.equals(PerksChallengeGoalStatus.ACHIEVED.stringRepresentation, true)) PerksChallengeGoalStatus.ACHIEVED else PerksChallengeGoalStatus.POTENTIAL,
                department = name,
                departmentLabel = getgoCategory.orEmpty(),
                departmentDescription = fallbackDescriptor.orEmpty(),
                categoryId = categoryId.orEmpty(),
                categorySlug = categorySlug.orEmpty(),
                motivation = "",
                goalPriceForStore = Money.fromDouble(totalCost),
                goalUpdatedText = null,
                goalCompletedText = null,
                nextAction = null
            )
        }
    }
)
