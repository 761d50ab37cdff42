/*
 * Wraps the CouponFields constructor as a function object that ClipCouponReader passes to
 * readFragment.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.CouponFields

object CouponFieldsReader : (ResponseReader) -> CouponFields {
    override fun invoke(reader: ResponseReader) = CouponFields(reader)
}
