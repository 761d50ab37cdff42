package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.ClipCouponMutation.ClipCoupon
import i6.m_2

object ClipCouponReader : Function1<m_2, ClipCoupon?> {
    /**
     * Throws a NullPointerException if __typename or the fragment is missing, as both are
     * required.
     */
    override fun invoke(define: m_2): ClipCoupon? = ClipCoupon(
            __typename = define.h(ClipCoupon.FIELDS[0])!!,
            fragments = ClipCoupon.Fragments(
                    couponFields = define.b(ClipCoupon.Fragments.FIELDS[0], CouponFieldsReader)!!
            )
    )
}
