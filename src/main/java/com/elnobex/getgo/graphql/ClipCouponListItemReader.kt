package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.ClipCouponMutation.ClipCoupon
import i6.m_2

/**
 * Reads one list item as an object; the result may be null.
 */
object ClipCouponListItemReader : Function1<m_2.a_2, ClipCoupon?> {
    override fun invoke(define: m_2.a_2): ClipCoupon? =
            define.a(ClipCouponReader)
}
