/*
 * Forwards the reader to ProductEdgesWithoutFacet's own invoke, giving readFragment callbacks a
 * single entry point.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.ProductEdgesWithoutFacet

object ProductEdgesWithoutFacetReader {
    operator fun invoke(reader: ResponseReader): ProductEdgesWithoutFacet = ProductEdgesWithoutFacet.invoke(reader)
}
