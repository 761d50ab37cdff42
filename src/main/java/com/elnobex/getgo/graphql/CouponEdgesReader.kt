package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.CouponEdges

/**
 * Adapts CouponEdges.invoke to the function type that readFragment expects.
 */
object CouponEdgesReader : (ResponseReader) -> CouponEdges {
    override fun invoke(reader: ResponseReader): CouponEdges {
        return CouponEdges(reader)
    }

}
