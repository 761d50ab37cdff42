/*
 * Adapts ClippedUserCouponReader for list reading: each list item is read as an object and handed
 * to that reader.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object ClippedUserCouponsListItemReader : (ResponseReader.ListItemReader) -> FetchclippedUserCouponsQuery.ClippedUserCoupon {
    override fun invoke(reader: ResponseReader.ListItemReader) = reader.readObject(ClippedUserCouponReader)
}
