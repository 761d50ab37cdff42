/*
 * Reads one element of the clipCoupon response list by handing its object to ClipCouponReader,
 * which is what ClipCouponMutation's field mapper uses for every item.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.ClipCouponMutation.ClipCoupon
import com.apollographql.apollo.api.internal.ResponseReader

object ClipCouponListItemReader : Function1<ResponseReader.ListItemReader, ClipCoupon> {
    override fun invoke(reader: ResponseReader.ListItemReader): ClipCoupon =
            reader.readObject(ClipCouponReader)
}
