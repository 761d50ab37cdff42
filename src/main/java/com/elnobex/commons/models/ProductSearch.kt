/*
 * Holds one page of search results with the query that produced it and its paging state; empty()
 * builds a blank, result-free placeholder.
 */
package com.elnobex.commons.models

import java.io.Serializable

data class ProductSearch(
    val query: ProductQuery, val products: List<Product>, val hasMore: Boolean,
    val nextCursor: String?, val totalResults: Int, val isSameQuery: Boolean = false
) : Serializable {

    companion object ProductSearchFactory {
        @JvmStatic
        fun empty(): ProductSearch =
            ProductSearch(ProductQuery("", "", 0), ArrayList(), false, null, 0)
    }
}
