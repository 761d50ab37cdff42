/*
 * Maps a query response into FetchclippedUserCouponsQuery.Data by reading the clippedUserCoupons
 * list field, with each item going through ClippedUserCouponsListItemReader; the query's
 * responseFieldMapper returns a fresh instance.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataFieldMapper : ResponseFieldMapper<FetchclippedUserCouponsQuery.Data> {
    override fun map(responseReader: ResponseReader) = FetchclippedUserCouponsQuery.Data(
        clippedUserCoupons = responseReader.readList(FetchclippedUserCouponsQuery.Data.responseFields[0],
                                                     ClippedUserCouponsListItemReader)
    )
}
