/*
 * Builds a FetchCouponQuery Coupon by reading __typename, then the coupon fields fragment through
 * CouponFieldsReader, which is wrapped in Fragments. A null from either read throws.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object CouponReader : (ResponseReader) -> FetchCouponQuery.Coupon {
    override fun invoke(reader: ResponseReader): FetchCouponQuery.Coupon {
        val __typename = reader.readString(FetchCouponQuery.Coupon.FIELDS[0])!!

        val couponFields = reader.readFragment(
            FetchCouponQuery.Coupon.Fragments.FIELDS[0], CouponFieldsReader,
        )!!

        return FetchCouponQuery.Coupon(__typename, FetchCouponQuery.Coupon.Fragments(couponFields))
    }

}
