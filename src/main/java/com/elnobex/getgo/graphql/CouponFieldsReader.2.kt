package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.CouponFields

/**
 * Adapts CouponFields.fromReader to the function type that reader.b expects.
 */
object CouponFieldsReader : (ResponseReader) -> CouponFields {
    override fun invoke(reader: ResponseReader): CouponFields {
        return CouponFields.fromReader(reader)
    }

}
