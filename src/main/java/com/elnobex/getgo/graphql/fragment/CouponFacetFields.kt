/*
 * Models two facet fragments from coupon search, each with its GraphQL fragment text, a marshaller
 * that writes values back and an invoke operator that reads them from a ResponseReader. Reading
 * and writing both go by index into the companion's responseFields, in the order the fragment text
 * lists its fields.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.type.MetaCouponType

/**
 * The couponCategoryFacetFields fragment: a coupon category and how many coupons of the search
 * fall in it.
 */
data class CouponCategoryFacetFields(
    val __typename: String,
    val category: String,
    val count: Int
) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], category)
        writer.writeInt(responseFields[2], count)
    }

    companion object {
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("category", "category", null, false, null),
            ResponseField.forInt("count", "count", null, false, null)
        )

        /**
         * Lists the same fields, in the same order, as responseFields.
         */
        val FRAGMENT_DEFINITION = "fragment couponCategoryFacetFields on CouponCategoryFacet { __typename category count }"

        /**
         * Lets CouponCategoryFacetFields(reader) read like a constructor call. Every field is
         * non-null, so a missing value makes !! throw a NullPointerException.
         */
        operator fun invoke(reader: ResponseReader) = CouponCategoryFacetFields(
            reader.readString(responseFields[0])!!,
            reader.readString(responseFields[1])!!,
            reader.readInt(responseFields[2])!!
        )
    }
}

/**
 * The metaCouponTypeFacetFields fragment: a kind of offer (basket, bogo, value off) with its label
 * and count; an unknown raw value reads as UNKNOWN__.
 */
data class MetaCouponTypeFacetFields(
    val __typename: String,
    val count: Int,
    val label: String,
    val value: MetaCouponType
) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeInt(responseFields[1], count)
        writer.writeString(responseFields[2], label)
        // The enum goes out as its rawValue, so an entry read as UNKNOWN__ is written with
        // UNKNOWN__'s own rawValue, not the string that came in.
        writer.writeString(responseFields[3], value.rawValue)
    }

    companion object {
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("count", "count", null, false, null),
            ResponseField.forString("label", "label", null, false, null),
            ResponseField.forEnum("value", "value", null, false, null)
        )

        val FRAGMENT_DEFINITION = "fragment metaCouponTypeFacetFields on MetaCouponTypeFacet { __typename count label value }"

        /**
         * The enum is read as a string and matched by a linear scan of MetaCouponType.values(). No
         * match gives UNKNOWN__, while a null still throws at !!.
         */
        operator fun invoke(reader: ResponseReader) = MetaCouponTypeFacetFields(
            reader.readString(responseFields[0])!!,
            reader.readInt(responseFields[1])!!,
            reader.readString(responseFields[2])!!,
            reader.readString(responseFields[3])!!.let { raw ->
                MetaCouponType.values().firstOrNull { it.rawValue == raw } ?: MetaCouponType.UNKNOWN__ }
        )
    }
}
