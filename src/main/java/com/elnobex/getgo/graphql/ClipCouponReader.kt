/*
 * Builds a ClipCoupon from one response object, reading the typename from ClipCoupon.FIELDS[0] and
 * the couponFields fragment through CouponFieldsReader. A null result for either throws through
 * !!.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.ClipCouponMutation.ClipCoupon
import com.apollographql.apollo.api.internal.ResponseReader

object ClipCouponReader : Function1<ResponseReader, ClipCoupon> {
    override fun invoke(reader: ResponseReader): ClipCoupon = ClipCoupon(
            __typename = reader.readString(ClipCoupon.FIELDS[0])!!,
            fragments = ClipCoupon.Fragments(
                    couponFields = reader.readFragment(ClipCoupon.Fragments.FIELDS[0], CouponFieldsReader)!!
            )
    )
}
