package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each category through its marshaller; null entries are written as null.
object CategoriesWriter: Function2<List<CouponEdges.Category?>?, ResponseWriter.ListItemWriter, Unit> {
    /**
     * A null list writes nothing; the caller handles how the field itself is written.
     */
    override fun invoke(
        list: List<CouponEdges.Category?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {
        list?.forEach { category ->
            val marshaller = if (category == null) null else CategoryMarshaller(category)
            // A null marshaller keeps the null item in its place in the list.
            listItemWriter.writeObject(marshaller)
        }
    }
}
