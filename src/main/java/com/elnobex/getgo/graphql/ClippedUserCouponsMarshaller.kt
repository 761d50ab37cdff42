/*
 * Writes the clipped coupon list for Data's marshaller, one list item per element, using each
 * coupon's own marshaller.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseWriter

object ClippedUserCouponsMarshaller : (List<FetchclippedUserCouponsQuery.ClippedUserCoupon?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(
        list: List<FetchclippedUserCouponsQuery.ClippedUserCoupon?>?,
        listItemWriter: ResponseWriter.ListItemWriter) {
        if (list != null) {
            for (listItem in list) {
                // A null element becomes a null item; a null list writes nothing at all.
                listItemWriter.writeObject(if (listItem == null) null else listItem.marshaller())
            }
        }
    }
}
