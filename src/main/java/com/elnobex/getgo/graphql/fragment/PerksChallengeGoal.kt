/*
 * Maps one challenge goal between an Apollo response and a Kotlin object through a single field
 * array. invoke reads the thirteen entries of responseFields by index into the constructor, and
 * marshaller writes them back at the same indexes, so the array, the constructor parameter order
 * and FRAGMENT_DEFINITION must list fields in one order. Only __typename, name and status are
 * required; the other ten may be null.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The perksChallengeGoal fragment: one goal of a perks challenge and the user's progress on it.
 */
data class PerksChallengeGoal(
    val __typename: String,
    val name: String,
    val status: String,
    val externalCategoryId: String?,
    val categoryId: String?,
    val getgoCategory: String?,
    val brandId: String?,
    val transactionWeek: Int?,
    val totalCost: Double?,
    val totalQuantity: Int?,
    val categorySlug: String?,
    val fallbackQuantity: Int?,
    val fallbackDescriptor: String?
) {
    /**
     * Writes each property at its own index; nullable ones such as brandId are handed to the
     * writer as null when absent.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], name)
        writer.writeString(responseFields[2], status)
        writer.writeString(responseFields[3], externalCategoryId)
        writer.writeString(responseFields[4], categoryId)
        writer.writeString(responseFields[5], getgoCategory)
        writer.writeString(responseFields[6], brandId)
        writer.writeInt(responseFields[7], transactionWeek)
        // totalCost is the only Double; the quantity and week fields go out as Ints.
        writer.writeDouble(responseFields[8], totalCost)
        writer.writeInt(responseFields[9], totalQuantity)
        writer.writeString(responseFields[10], categorySlug)
        writer.writeInt(responseFields[11], fallbackQuantity)
        writer.writeString(responseFields[12], fallbackDescriptor)
    }

    companion object {
        /**
         * The fourth argument is the optional flag: false for the first three entries, true for
         * the rest, matching which properties are nullable.
         */
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("name", "name", null, false, null),
            ResponseField.forString("status", "status", null, false, null),
            ResponseField.forString("externalCategoryId", "externalCategoryId", null, true, null),
            ResponseField.forString("categoryId", "categoryId", null, true, null),
            ResponseField.forString("getgoCategory", "getgoCategory", null, true, null),
            ResponseField.forString("brandId", "brandId", null, true, null),
            ResponseField.forInt("transactionWeek", "transactionWeek", null, true, null),
            ResponseField.forDouble("totalCost", "totalCost", null, true, null),
            ResponseField.forInt("totalQuantity", "totalQuantity", null, true, null),
            ResponseField.forString("categorySlug", "categorySlug", null, true, null),
            ResponseField.forInt("fallbackQuantity", "fallbackQuantity", null, true, null),
            ResponseField.forString("fallbackDescriptor", "fallbackDescriptor", null, true, null)
        )

        /**
         * Query text for the spread; its field list matches responseFields entry for entry, so
         * adding a field means changing both.
         */
        val FRAGMENT_DEFINITION = "fragment perksChallengeGoal on ChallengeGoal { __typename name status externalCategoryId categoryId getgoCategory brandId transactionWeek totalCost totalQuantity categorySlug fallbackQuantity fallbackDescriptor }"

        /**
         * The !! on entries 0 to 2 throws a NullPointerException when the response holds null for
         * __typename, name or status; for example a goal with no status fails the whole read
         * instead of yielding a partial object.
         */
        operator fun invoke(reader: ResponseReader): PerksChallengeGoal = PerksChallengeGoal(
            reader.readString(responseFields[0])!!,
            reader.readString(responseFields[1])!!,
            reader.readString(responseFields[2])!!,
            reader.readString(responseFields[3]),
            reader.readString(responseFields[4]),
            reader.readString(responseFields[5]),
            reader.readString(responseFields[6]),
            reader.readInt(responseFields[7]),
            reader.readDouble(responseFields[8]),
            reader.readInt(responseFields[9]),
            reader.readString(responseFields[10]),
            reader.readInt(responseFields[11]),
            reader.readString(responseFields[12])
        )
    }
}
