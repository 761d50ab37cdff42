/*
 * Converts a GraphQL `perksChallenge` fragment on `RewardsChallenge` into a Kotlin value and back,
 * using Apollo's reader and writer. The companion `invoke` reads each field from a
 * `ResponseReader` by its index in the shared `responseFields` array, and `marshaller` writes the
 * same fields at the same indexes. Nested `ChallengeGoal` items carry a `__typename` and hand
 * their remaining fields to a `PerksChallengeGoal` fragment read from the same reader. Because
 * both directions address fields by array position, reordering `responseFields` changes which
 * field every index reads and writes.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class PerksChallenge(
    val __typename: String,
    val challengeOfferId: String,
    val campaignId: String,
    val status: String,
    val gameType: String,
    val startDateIso: String,
    val expirationDateIso: String,
    val notificationType: String,
    val showNotification: Boolean?,
    val rewardPerksTotal: Int,
    val challengeGoals: List<ChallengeGoal?>?
) {
    /**
     * A new marshaller is built on each access, and it writes the fields in index order 0 to 10,
     * matching `invoke`.
     */
    val marshaller get() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], challengeOfferId)
        writer.writeString(responseFields[2], campaignId)
        writer.writeString(responseFields[3], status)
        writer.writeString(responseFields[4], gameType)
        writer.writeString(responseFields[5], startDateIso)
        writer.writeString(responseFields[6], expirationDateIso)
        writer.writeString(responseFields[7], notificationType)
        writer.writeBoolean(responseFields[8], showNotification)
        writer.writeInt(responseFields[9], rewardPerksTotal)
        // When `challengeGoals` is null, the lambda writes no items; a null item writes a null
        // object, because `it?.marshaller` yields null.
        writer.writeList(responseFields[10], challengeGoals) { value, listItemWriter ->
            value?.forEach{ 
                listItemWriter.writeObject(it?.marshaller) 
            }
        }
    }

    companion object {
        /**
         * The nested spread `...perksChallengeGoal` names the fragment whose fields
         * `ChallengeGoal.Fragments` reads.
         */
        val FRAGMENT_DEFINITION = "fragment perksChallenge on RewardsChallenge { __typename challengeOfferId campaignId status gameType startDateIso expirationDateIso notificationType showNotification rewardPerksTotal challengeGoals { __typename ...perksChallengeGoal } }"

        operator fun invoke(reader: ResponseReader) : PerksChallenge = reader.run {
            // Each `!!` throws `NullPointerException` when a required field is missing; these are
            // the fields declared non-nullable (`false`) in `responseFields`.
            val __typename = readString(responseFields[0])!!
            val challengeOfferId = readString(responseFields[1])!!
            val campaignId = readString(responseFields[2])!!
            val status = readString(responseFields[3])!!
            val gameType = readString(responseFields[4])!!
            val startDateIso = readString(responseFields[5])!!
            val expirationDateIso = readString(responseFields[6])!!
            val notificationType = readString(responseFields[7])!!
            // `showNotification` is declared nullable at index 8, so it has no `!!` and may stay
            // null.
            val showNotification = readBoolean(responseFields[8])
            val rewardPerksTotal = readInt(responseFields[9])!!
            // Each list element is read as an object and built through `ChallengeGoal.invoke`,
            // which leaves `challengeGoals` a nullable list of nullable goals.
            val challengeGoals = readList(responseFields[10]) { listItemReader ->
                listItemReader.readObject { reader ->
                    ChallengeGoal(reader)
                }
            }
            PerksChallenge(
                __typename,
                challengeOfferId,
                campaignId,
                status,
                gameType,
                startDateIso,
                expirationDateIso,
                notificationType,
                showNotification,
                rewardPerksTotal,
                challengeGoals
            )
        }

        /**
         * The order here is the contract: for example, index 9 is `rewardPerksTotal` for both
         * `readInt` and `writeInt`.
         */
        val responseFields = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("challengeOfferId", "challengeOfferId", null, false, null),
            ResponseField.forString("campaignId", "campaignId", null, false, null),
            ResponseField.forString("status", "status", null, false, null),
            ResponseField.forString("gameType", "gameType", null, false, null),
            ResponseField.forString("startDateIso", "startDateIso", null, false, null),
            ResponseField.forString("expirationDateIso", "expirationDateIso", null, false, null),
            ResponseField.forString("notificationType", "notificationType", null, false, null),
            ResponseField.forBoolean("showNotification", "showNotification", null, true, null),
            ResponseField.forInt("rewardPerksTotal", "rewardPerksTotal", null, false, null),
            ResponseField.forList("challengeGoals", "challengeGoals", null, true, null)
        )
    }

    data class ChallengeGoal(
        val __typename: String,
        val fragments: Fragments
    ) {
        val marshaller get() = ResponseFieldMarshaller { writer ->
            writer.writeString(responseFields[0], __typename)
            // The fragment's fields are written at the same level as `__typename`, not as a nested
            // object.
            writer.writeFragment(fragments.perksChallengeGoal.marshaller())
        }

        companion object {
            operator fun invoke(reader: ResponseReader) : ChallengeGoal = reader.run {
                val __typename = readString(responseFields[0])!!
                // `Fragments` reads from this same reader, so the `PerksChallengeGoal` fields come
                // from the goal's own object.
                val fragments = Fragments(reader)
                ChallengeGoal(
                    __typename,
                    fragments
                )
            }

            /**
             * Only index 0 is read or written by `ChallengeGoal`.
             */
            val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }

        data class Fragments(
            val perksChallengeGoal: PerksChallengeGoal
        ) {
            companion object {
                operator fun invoke(reader: ResponseReader) : Fragments = reader.run {
                    // The `!!` makes a null fragment result fail the whole goal with
                    // `NullPointerException`.
                    val perksChallengeGoal = readFragment(responseFields[0]) { reader ->
                        PerksChallengeGoal(reader)
                    }!!
                    Fragments(
                        perksChallengeGoal
                    )
                }

                /**
                 * An empty condition list is passed to `forFragment`, so no type conditions are
                 * attached to this fragment field.
                 */
                val responseFields = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", emptyList())
                )
            }
        }
    }
}
