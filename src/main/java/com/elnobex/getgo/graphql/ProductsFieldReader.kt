/*
 * Parses one products object by reading its __typename, then the productEdgesWithoutFacet fragment
 * through ProductEdgesWithoutFacetReader, and wraps both into
 * FetchProductsUsingSkusQuery.Products.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object ProductsFieldReader {
    operator fun invoke(reader: ResponseReader): FetchProductsUsingSkusQuery.Products {
        // Both !! calls throw if __typename or the fragment comes back null, so a malformed object
        // fails here instead of producing a partial Products.
        val __typename = reader.readString(FetchProductsUsingSkusQuery.Products.FIELDS[0])!!
        val productEdgesWithoutFacet =
                reader.readFragment(FetchProductsUsingSkusQuery.Products.Fragments.FIELDS[0]) { r ->
                    ProductEdgesWithoutFacetReader(r)
                }!!
        val fragments = FetchProductsUsingSkusQuery.Products.Fragments(productEdgesWithoutFacet)
        return FetchProductsUsingSkusQuery.Products(__typename, fragments)
    }
}
