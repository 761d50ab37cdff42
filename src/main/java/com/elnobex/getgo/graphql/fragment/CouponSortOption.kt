package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.type.CouponSortKey

/**
 * The couponSortOption fragment: a label to show and the sort key it stands for. It is read in
 * FetchCouponSortOptionsQuery.DataMapper by the indexes of RESPONSE_FIELDS.
 */
data class CouponSortOption(
    val __typename: String,
    val label: String,
    val value: CouponSortKey
) {
    /**
     * value goes out as its rawValue string under the forEnum entry at index 2.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], label)
        writer.writeString(RESPONSE_FIELDS[2], value.rawValue)
    }

    companion object {
        /**
         * These entries are read by position, so new fields go at the end and the existing indexes
         * 0 to 2 stay in place.
         */
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("label", "label", null, false, null),
            ResponseField.forEnum("value", "value", null, false, null)
        )
    }
}
