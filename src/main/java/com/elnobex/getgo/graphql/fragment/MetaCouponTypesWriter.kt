package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each meta coupon type through its marshaller; null entries are written as null.
object MetaCouponTypesWriter: Function2<List<CouponEdges.MetaCouponType?>?, ResponseWriter.ListItemWriter, Unit> {
    /**
     * A null list writes no items; empty and null lists both produce no calls.
     */
    override fun invoke(
        list: List<CouponEdges.MetaCouponType?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {
        list?.forEach { metaCouponType ->
            val marshaller = if (metaCouponType == null) null else MetaCouponTypeMarshaller(metaCouponType)
            // A null marshaller keeps a null entry so item positions match the source list.
            listItemWriter.writeObject(marshaller)
        }
    }

}
