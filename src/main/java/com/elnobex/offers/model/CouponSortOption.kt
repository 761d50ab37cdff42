/*
 * Pairs a label with a GraphQL coupon sort key, both defaulting to newest.
 */
package com.elnobex.offers.model

import com.elnobex.getgo.graphql.type.CouponSortKey
import java.io.Serializable

data class CouponSortOption(
    val label: String = "Newest",
    val couponSortKey: CouponSortKey = CouponSortKey.NEWEST
) : Serializable
