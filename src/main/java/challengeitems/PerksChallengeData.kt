package challengeitems

import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.challenge.model.PerksChallengeGoalStatus
import com.elnobex.core.perks.challenge.model.PerksChallengeOverrideConfig
import xi.ItemData

/** A challenge in the challenges list: its texts and image, the perks it pays and how many of its goals are reached. */
data class PerksChallenge(
    val offerId: String,
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val rewardPerks: Int,
    val goalCount: Int,
    val achievedGoalCount: Int,
) : ItemData {
    /**
     * The type name prefix keeps these ids apart from other item types, and offerId keeps the
     * challenges apart.
     */
    override val uniqueId get() = "PerksChallenge$offerId"
}

/** The user's challenges under [title]. */
data class PerksChallenges(val title: String?, val challenges: List<PerksChallenge>) : ItemData {
    /**
     * The id is fixed, so any two of these rows count as the same item.
     */
    override val uniqueId get() = "PerksChallenges"
}

/** An alert about the challenge [challengeOfferId] (new, reminder, progress or congratulations). */
data class PerksChallengeAlert(
    val challengeOfferId: String,
    val type: PerksChallengeAlertType,
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val imageUrl: String?,
) : ItemData {
    /**
     * One id per challenge, so two alerts for the same challenge count as one item.
     */
    override val uniqueId get() = "PerksChallengeAlert$challengeOfferId"
}

/** The top of a challenge's details. */
data class PerksChallengeDetailsHeader(val title: String?, val subtitle: String?, val imageUrl: String?) : ItemData {
    /**
     * The id is fixed, as with the other details rows.
     */
    override val uniqueId get() = "PerksChallengeDetailsHeader"
}

/**
 * The challenge's description text, under a fixed id.
 */
data class PerksChallengeDetailsDescription(val text: String) : ItemData {
    override val uniqueId get() = "PerksChallengeDetailsDescription"
}

/**
 * The challenge's small print, under a fixed id.
 */
data class PerksChallengeDetailsDisclaimer(val text: String) : ItemData {
    override val uniqueId get() = "PerksChallengeDetailsDisclaimer"
}

/** How many of the challenge's [goalCount] goals are reached, with [text] about it. */
data class PerksChallengeDetailsProgress(val goalCount: Int, val achievedGoalCount: Int, val text: String?) : ItemData {
    override val uniqueId get() = "PerksChallengeDetailsProgress"
}

/** One goal of the challenge: the [department], what to do there, and whether it is reached. */
data class PerksChallengeDetailsGoal(
    val department: String,
    val description: String?,
    val status: PerksChallengeGoalStatus,
    val buttonText: String?,
) : ItemData {
    /**
     * Keyed by department, so two goals in the same department share an id.
     */
    override val uniqueId get() = "PerksChallengeDetailsGoal$department"
}

/** Debug: the challenge override in force. */
data class PerksChallengeDetailsOverride(val config: PerksChallengeOverrideConfig) : ItemData {
    override val uniqueId get() = "PerksChallengeDetailsOverride"
}
