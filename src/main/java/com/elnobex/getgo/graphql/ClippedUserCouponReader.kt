/*
 * Builds one clipped coupon from a response reader: the type name comes from the first response
 * field, then the coupon fragment is read through CouponFieldsReader and wrapped in Fragments.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object ClippedUserCouponReader : (ResponseReader) -> FetchclippedUserCouponsQuery.ClippedUserCoupon {
    /**
     * Both reads are asserted with !!, so a missing type name or fragment throws instead of
     * yielding a partial coupon.
     */
    override fun invoke(reader: ResponseReader) = FetchclippedUserCouponsQuery.ClippedUserCoupon(
        __typename = reader.readString(FetchclippedUserCouponsQuery.ClippedUserCoupon.Companion.responseFields[0])!!,
        fragments = FetchclippedUserCouponsQuery.ClippedUserCoupon.Fragments(
            couponFields = reader.readFragment(FetchclippedUserCouponsQuery.ClippedUserCoupon.Fragments.Companion
                                                                .responseFields[0],
                                               CouponFieldsReader)!!
        )
    )
}
