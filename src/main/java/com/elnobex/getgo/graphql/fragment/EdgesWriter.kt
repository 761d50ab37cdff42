package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each edge through its marshaller; null entries are written as null.
object EdgesWriter: Function2<List<CouponEdges.Edge?>?, ResponseWriter.ListItemWriter, Unit> {
    /**
     * A null list writes no items at all.
     */
    override fun invoke(list: List<CouponEdges.Edge?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        list?.forEach { edge ->
            val marshaller = if (edge == null) null else EdgeMarshaller(edge)
            // Passing null keeps null edges in place in the list.
            listItemWriter.writeObject(marshaller)
        }
    }

}
