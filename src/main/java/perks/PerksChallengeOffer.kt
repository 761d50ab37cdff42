package perks

import com.elnobex.commons.core.Money
import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.challenge.model.PerksChallengeGoalStatus
import com.elnobex.core.perks.challenge.model.PerksChallengeStatus

/** A perks challenge offered to the user: earn [amount] perks by reaching its [goals] between [startDate] and [endDate]. */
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
    val goals: List<PerksChallengeGoal>,
)

/** One goal of a challenge: spend [goalPriceForStore] in [department]. */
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
    val nextAction: String?,
)
