/*
 * Builds a ClippedCoupons value by reading __typename and then the edges fragment through
 * CouponEdgesReader. Both reads use !!, so a null from either one throws instead of producing a
 * result.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object ClippedCouponsReader : (ResponseReader) -> FetchClippedCouponsQuery.ClippedCoupons {
    override fun invoke(reader: ResponseReader): FetchClippedCouponsQuery.ClippedCoupons {
        val __typename = reader.readString(FetchClippedCouponsQuery.ClippedCoupons.FIELDS[0])!!

        val edges =
            reader.readFragment(
                FetchClippedCouponsQuery.ClippedCoupons.Fragments.FIELDS[0], CouponEdgesReader,
            )!!

        return FetchClippedCouponsQuery.ClippedCoupons(__typename, FetchClippedCouponsQuery.ClippedCoupons.Fragments(edges))
    }

}
