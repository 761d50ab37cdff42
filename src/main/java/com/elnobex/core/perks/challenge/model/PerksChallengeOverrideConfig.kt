/*
 * Supplies canned lists of PerksChallengeOffer values, one list per enum constant, for use in
 * place of challenge state that would otherwise come from elsewhere. Each constant stores a
 * lambda, so a new list and new offers are built every time adapterPerksChallengeListProvider is
 * invoked. Every non-empty list is assembled by the companion's createChallenge, which cuts a
 * fixed pool of five department goals down to goalCount and marks the leading ones achieved from
 * achievedGoalCount. Constants differ only in the arguments they pass: offer id, challenge type,
 * status, alert type, visibility and goal counts.
 */
package com.elnobex.core.perks.challenge.model

import com.elnobex.commons.core.Money
import perks.PerksChallengeGoal
import perks.PerksChallengeOffer

/**
 * Config values used to override the state of PerksChallenge and its various manifestations
 */
enum class PerksChallengeOverrideConfig(val adapterPerksChallengeListProvider: () -> List<PerksChallengeOffer>) {
    /**
     * Yields an empty list, as CH0 does, so the two constants cannot be told apart by the lists
     * they return.
     */
    SERVER_VALUES({ emptyList() }),
    CH0( { emptyList() }),
    /**
     * With goalCount 1 only the Snacks goal is kept, and it stays POTENTIAL because 0 > 0 is
     * false; status and type fall back to ACTIVE and IN_PROGRESS.
     */
    CH1_G1_0({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_G1_0",
                goalCount = 1,
                achievedGoalCount = 0
            )
        )
    }),
    /**
     * The same single Snacks goal, now ACHIEVED because 1 > 0.
     */
    CH1_G1_1({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_G1_1",
                goalCount = 1,
                achievedGoalCount = 1
            )
        )
    }),
    /**
     * Keeps Snacks and Produce: Snacks is ACHIEVED (1 > 0) and Produce is POTENTIAL (1 > 1 is
     * false).
     */
    CH1_G2_1({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_G2_1",
                goalCount = 2,
                achievedGoalCount = 1
            )
        )
    }),
    CH1_G3_1({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_G3_1",
                goalCount = 3,
                achievedGoalCount = 1
            )
        )
    }),
    /**
     * Four goals are kept (Snacks, Produce, Frozen, Deli), and only the first of them is achieved.
     */
    CH1_G4_1({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_G4_1",
                goalCount = 4,
                achievedGoalCount = 1
            )
        )
    }),
    CH1_G5_1({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_G5_1",
                goalCount = 5,
                achievedGoalCount = 1
            )
        )
    }),
    /**
     * All five goals are kept and all are ACHIEVED; HBC, the last goal, needs achievedGoalCount >
     * 4, which 5 satisfies.
     */
    CH1_G5_5({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_G5_5",
                goalCount = 5,
                achievedGoalCount = 5
            )
        )
    }),
    /**
     * The list holds two offers in the order written: an ELIGIBLE/NEW offer with three unachieved
     * goals, then a default ACTIVE/IN_PROGRESS offer with all five goals achieved.
     */
    CH2_G5_5({
        listOf(
            Companion.createChallenge(
                offerId = "CH2_G5_5_2",
                status = PerksChallengeStatus.ELIGIBLE,
                type = PerksChallengeAlertType.NEW,
                goalCount = 3,
                achievedGoalCount = 0
            ),
            Companion.createChallenge(
                offerId = "CH2_G5_5_1",
                goalCount = 5,
                achievedGoalCount = 5
            )
        )
    }),
    /**
     * An ELIGIBLE offer with alert type NEW, three goals and none achieved.
     */
    CH1_ELIGIBLE({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_ELIGIBLE",
                status = PerksChallengeStatus.ELIGIBLE,
                type = PerksChallengeAlertType.NEW,
                goalCount = 3,
                achievedGoalCount = 0
            )
        )
    }),
    /**
     * An ACTIVE offer with alert type REMINDER and three goals, of which only Snacks is ACHIEVED.
     */
    CH1_ACTIVE({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_ACTIVE",
                status = PerksChallengeStatus.ACTIVE,
                type = PerksChallengeAlertType.REMINDER,
                goalCount = 3,
                achievedGoalCount = 1
            )
        )
    }),
    /**
     * Pairs the ELIGIBLE and ACTIVE cases above in one list, with the ELIGIBLE offer first.
     */
    CH2_ACTIVE_AND_ELIGIBLE({
        listOf(
            Companion.createChallenge(
                offerId = "CH2_ACTIVE_AND_ELIGIBLE_2",
                status = PerksChallengeStatus.ELIGIBLE,
                type = PerksChallengeAlertType.NEW,
                goalCount = 3,
                achievedGoalCount = 0
            ),
            Companion.createChallenge(
                offerId = "CH2_ACTIVE_AND_ELIGIBLE_1",
                status = PerksChallengeStatus.ACTIVE,
                type = PerksChallengeAlertType.REMINDER,
                goalCount = 3,
                achievedGoalCount = 1
            )
        )
    }),
    /**
     * Two offers whose arguments are the same except for offerId.
     */
    CH2_BOTH_ACTIVE({
        listOf(
            Companion.createChallenge(
                offerId = "CH2_BOTH_ACTIVE_1",
                status = PerksChallengeStatus.ACTIVE,
                type = PerksChallengeAlertType.REMINDER,
                goalCount = 3,
                achievedGoalCount = 1
            ),
            Companion.createChallenge(
                offerId = "CH2_BOTH_ACTIVE_2",
                status = PerksChallengeStatus.ACTIVE,
                type = PerksChallengeAlertType.REMINDER,
                goalCount = 3,
                achievedGoalCount = 1
            )
        )
    }),
    /**
     * The second offer is COMPLETED with CONGRATULATIONS and isVisible true; all three of its
     * goals are ACHIEVED because 3 > 2.
     */
    CH2_COMPLETE_AND_ELIGIBLE({
        listOf(
            Companion.createChallenge(
                offerId = "CH2_COMPLETE_AND_ELIGIBLE_2",
                status = PerksChallengeStatus.ELIGIBLE,
                type = PerksChallengeAlertType.NEW,
                goalCount = 3,
                achievedGoalCount = 0
            ),
            Companion.createChallenge(
                offerId = "CH2_COMPLETE_AND_ELIGIBLE_1",
                status = PerksChallengeStatus.COMPLETED,
                type = PerksChallengeAlertType.CONGRATULATIONS,
                isVisible = true,
                goalCount = 3,
                achievedGoalCount = 3
            )
        )
    }),
    /**
     * Matches CH2_COMPLETE_AND_ELIGIBLE except that the completed offer has isVisible false.
     */
    CH2_COMPLETE_DISMISSED_AND_ELIGIBLE({
        listOf(
            Companion.createChallenge(
                offerId = "CH2_COMPLETE_DISMISSED_AND_ELIGIBLE_2",
                status = PerksChallengeStatus.ELIGIBLE,
                type = PerksChallengeAlertType.NEW,
                goalCount = 3,
                achievedGoalCount = 0
            ),
            Companion.createChallenge(
                offerId = "CH2_COMPLETE_DISMISSED_AND_ELIGIBLE_1",
                status = PerksChallengeStatus.COMPLETED,
                type = PerksChallengeAlertType.CONGRATULATIONS,
                isVisible = false,
                goalCount = 3,
                achievedGoalCount = 3
            )
        )
    }),
    /**
     * gameType is passed through unchanged as the offer's challengeType.
     */
    CH1_ELIGIBLE_GET_GO({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_ELIGIBLE_GET_GO",
                gameType = "gg-cross-sell",
                status = PerksChallengeStatus.ELIGIBLE,
                type = PerksChallengeAlertType.NEW,
                goalCount = 3,
                achievedGoalCount = 0
            )
        )
    }),
    CH1_ACTIVE_GET_GO({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_ACTIVE_GET_GO",
                gameType = "gg-cross-sell",
                status = PerksChallengeStatus.ACTIVE,
                type = PerksChallengeAlertType.REMINDER,
                goalCount = 3,
                achievedGoalCount = 1
            )
        )
    }),
    /**
     * Matches CH1_ACTIVE apart from the offerId and the challengeType "week-streak".
     */
    CH1_ACTIVE_WEEK_STREAK({
        listOf(
            Companion.createChallenge(
                offerId = "CH1_ACTIVE_WEEK_STREAK",
                gameType = "week-streak",
                status = PerksChallengeStatus.ACTIVE,
                type = PerksChallengeAlertType.REMINDER,
                goalCount = 3,
                achievedGoalCount = 1
            )
        )
    });

    companion object {
        /**
         * Each parameter has a default, so callers override only what a scenario needs; with no
         * arguments it builds an ACTIVE, IN_PROGRESS, visible offer with amount 150 and three
         * goals, one of them achieved.
         */
        fun createChallenge(
            offerId: String = "challenge_offer_id_xyz",
            gameType: String = "cross-sell",
            status: PerksChallengeStatus = PerksChallengeStatus.ACTIVE,
            type: PerksChallengeAlertType = PerksChallengeAlertType.IN_PROGRESS,
            isVisible: Boolean = true,
            amount: Int = 150,
            goalCount: Int = 3,
            achievedGoalCount: Int = 1
        ): PerksChallengeOffer {

            // The goal at zero-based position i is ACHIEVED exactly when achievedGoalCount > i, so
            // the achieved goals always form a prefix. Example: achievedGoalCount 2 gives Snacks
            // and Produce ACHIEVED and the rest POTENTIAL. The list is built before
            // take(goalCount) trims it, and achievedGoalCount is not capped by goalCount, so a
            // goalCount of 2 with an achievedGoalCount of 4 yields two ACHIEVED goals.
            val goals = listOf(
                PerksChallengeGoal(
                    status = if (achievedGoalCount > 0) {
                        PerksChallengeGoalStatus.ACHIEVED
                    } else {
                        PerksChallengeGoalStatus.POTENTIAL
                    },
                    department = "Snacks",
                    departmentLabel = "",
                    departmentDescription = "",
                    categoryId = "48",
                    categorySlug = "snacks",
                    motivation = "",
                    goalPriceForStore = Money.fromString("30"),
                    goalUpdatedText = null,
                    goalCompletedText = null,
                    nextAction = null
                ),
                PerksChallengeGoal(
                    status = if (achievedGoalCount > 1) {
                        PerksChallengeGoalStatus.ACHIEVED
                    } else {
                        PerksChallengeGoalStatus.POTENTIAL
                    },
                    department = "Produce",
                    departmentLabel = "",
                    departmentDescription = "",
                    categoryId = "17",
                    categorySlug = "produce",
                    motivation = "",
                    goalPriceForStore = Money.fromString("45"),
                    goalUpdatedText = null,
                    goalCompletedText = null,
                    nextAction = null
                ),
                PerksChallengeGoal(
                    status = if (achievedGoalCount > 2) {
                        PerksChallengeGoalStatus.ACHIEVED
                    } else {
                        PerksChallengeGoalStatus.POTENTIAL
                    },
                    department = "Frozen",
                    departmentLabel = "",
                    departmentDescription = "",
                    categoryId = "22",
                    categorySlug = "frozen",
                    motivation = "",
                    goalPriceForStore = Money.fromString("55"),
                    goalUpdatedText = null,
                    goalCompletedText = null,
                    nextAction = null
                ),
                PerksChallengeGoal(
                    status = if (achievedGoalCount > 3) {
                        // Deli, the fourth goal, is ACHIEVED only for an achievedGoalCount of 4 or
                        // more.
                        PerksChallengeGoalStatus.ACHIEVED
                    } else {
                        PerksChallengeGoalStatus.POTENTIAL
                    },
                    department = "Deli",
                    departmentLabel = "",
                    departmentDescription = "",
                    categoryId = "37",
                    categorySlug = "deli",
                    motivation = "",
                    goalPriceForStore = Money.fromString("60"),
                    goalUpdatedText = null,
                    goalCompletedText = null,
                    nextAction = null
                ),
                PerksChallengeGoal(
                    status = if (achievedGoalCount > 4) {
                        PerksChallengeGoalStatus.ACHIEVED
                    } else {
                        PerksChallengeGoalStatus.POTENTIAL
                    },
                    department = "HBC",
                    departmentLabel = "",
                    departmentDescription = "",
                    categoryId = "13091",
                    categorySlug = "beauty-and-personal-care",
                    motivation = "",
                    goalPriceForStore = Money.fromString("65"),
                    goalUpdatedText = null,
                    goalCompletedText = null,
                    nextAction = null
                )
            ).take(goalCount)

            // campaignId and both date strings are fixed, so every offer built here shares them;
            // only the parameters and the trimmed goals vary between offers.
            return PerksChallengeOffer(
                offerId = offerId,
                campaignId = "campaign_id_xyz",
                status = status,
                type = type,
                isVisible = isVisible,
                amount = amount,
                challengeType = gameType,
                startDate = "2021-06-30",
                endDate = "2021-04-30",
                goals = goals
            )
        }
    }
}
