package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.fragment.CouponFields
import i6.m_2

/**
 * Adapts CouponFields.fromReader to the function type that fragment reads expect.
 */
object CouponFieldsReader : Function1<m_2, CouponFields> {
    override fun invoke(define: m_2): CouponFields = CouponFields.fromReader(define)

}
