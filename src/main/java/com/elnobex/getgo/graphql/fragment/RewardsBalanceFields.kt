/*
 * Carries a loyalty balance between an Apollo response and a Kotlin object: invoke reads seventeen
 * entries of responseFields by index into the constructor, and marshaller writes them back at the
 * same indexes. Every field but __typename is optional, so a response that omits any of them still
 * builds an object with nulls in those places; only a null __typename makes invoke throw.
 * responseFields, the constructor order and FRAGMENT_DEFINITION must list fields in one order,
 * since both directions address them by position.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The rewardsBalanceFields fragment: the loyalty program balance that AppModel.toRewardsBalance
 * turns into a RewardsBalance. Money amounts come as strings, points as whole numbers.
 */
data class RewardsBalanceFields(
    val __typename: String,
    val programName: String?,
    val enrolled: Boolean?,
    val totalPoints: Int?,
    val availablePoints: Int?,
    val pendingPoints: Int?,
    val cashValue: String?,
    val fuelRewards: Double?,
    val level: Int?,
    val levelProgress: Int?,
    val levelTarget: Int?,
    val savings: String?,
    val expiringPoints: Int?,
    val expirationDate: String?,
    val discountPercent: String?,
    val monthlySavings: String?,
    val yearlySavings: String?
) {
    /**
     * Writes all seventeen values in array order, passing nulls through to the writer as they are.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], programName)
        // enrolled is a nullable Boolean, so it can be true, false or absent.
        writer.writeBoolean(responseFields[2], enrolled)
        writer.writeInt(responseFields[3], totalPoints)
        writer.writeInt(responseFields[4], availablePoints)
        writer.writeInt(responseFields[5], pendingPoints)
        writer.writeString(responseFields[6], cashValue)
        // fuelRewards is the one Double; it is written with writeDouble, unlike the string money
        // fields around it.
        writer.writeDouble(responseFields[7], fuelRewards)
        writer.writeInt(responseFields[8], level)
        // levelProgress and levelTarget are written separately; no ratio between them is computed
        // here.
        writer.writeInt(responseFields[9], levelProgress)
        writer.writeInt(responseFields[10], levelTarget)
        writer.writeString(responseFields[11], savings)
        writer.writeInt(responseFields[12], expiringPoints)
        // expirationDate is kept as a string and written as is, with no date parsing.
        writer.writeString(responseFields[13], expirationDate)
        writer.writeString(responseFields[14], discountPercent)
        writer.writeString(responseFields[15], monthlySavings)
        writer.writeString(responseFields[16], yearlySavings)
    }

    companion object {
        /**
         * Each entry after the first passes true as the optional flag, matching the nullable
         * properties.
         */
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("programName", "programName", null, true, null),
            ResponseField.forBoolean("enrolled", "enrolled", null, true, null),
            ResponseField.forInt("totalPoints", "totalPoints", null, true, null),
            ResponseField.forInt("availablePoints", "availablePoints", null, true, null),
            ResponseField.forInt("pendingPoints", "pendingPoints", null, true, null),
            ResponseField.forString("cashValue", "cashValue", null, true, null),
            ResponseField.forDouble("fuelRewards", "fuelRewards", null, true, null),
            ResponseField.forInt("level", "level", null, true, null),
            ResponseField.forInt("levelProgress", "levelProgress", null, true, null),
            ResponseField.forInt("levelTarget", "levelTarget", null, true, null),
            ResponseField.forString("savings", "savings", null, true, null),
            ResponseField.forInt("expiringPoints", "expiringPoints", null, true, null),
            ResponseField.forString("expirationDate", "expirationDate", null, true, null),
            ResponseField.forString("discountPercent", "discountPercent", null, true, null),
            ResponseField.forString("monthlySavings", "monthlySavings", null, true, null),
            ResponseField.forString("yearlySavings", "yearlySavings", null, true, null)
        )

        /**
         * Query text for the spread, listing the same seventeen fields in the same order as
         * responseFields.
         */
        val FRAGMENT_DEFINITION = "fragment rewardsBalanceFields on RewardsBalance { __typename programName enrolled totalPoints availablePoints pendingPoints cashValue fuelRewards level levelProgress levelTarget savings expiringPoints expirationDate discountPercent monthlySavings yearlySavings }"

        /**
         * Only index 0 is forced with !!; for example a balance with no programName and no points
         * still reads, leaving those properties null.
         */
        operator fun invoke(reader: ResponseReader): RewardsBalanceFields = RewardsBalanceFields(
            reader.readString(responseFields[0])!!,
            reader.readString(responseFields[1]),
            reader.readBoolean(responseFields[2]),
            reader.readInt(responseFields[3]),
            reader.readInt(responseFields[4]),
            reader.readInt(responseFields[5]),
            reader.readString(responseFields[6]),
            reader.readDouble(responseFields[7]),
            reader.readInt(responseFields[8]),
            reader.readInt(responseFields[9]),
            reader.readInt(responseFields[10]),
            reader.readString(responseFields[11]),
            reader.readInt(responseFields[12]),
            reader.readString(responseFields[13]),
            reader.readString(responseFields[14]),
            reader.readString(responseFields[15]),
            reader.readString(responseFields[16])
        )
    }
}
