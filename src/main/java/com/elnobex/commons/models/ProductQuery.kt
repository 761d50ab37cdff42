/*
 * Holds a serializable product search request: search text, shop, page size, paging cursor and
 * optional filters. equalsExceptCursor tells whether two requests differ only in paging, and the
 * companion builds a request that looks up given SKUs.
 */
package com.elnobex.commons.models

import java.io.Serializable

data class ProductQuery(
    val query: String,
    val shopCode: String,
    val pageSize: Int = 30,
    val cursor: String? = null,
    val ignoreFulfillmentMethod: Boolean? = null,
    val circular: Boolean? = null,
    val healthClaims: List<String>? = null,
    val brands: List<String>? = null,
    val skus: List<String>? = null
) : Serializable {
    /**
     * Compares field by field but leaves out cursor and skus, so requests for different pages of
     * one search count as equal; a null other never matches.
     */
    fun equalsExceptCursor(other: ProductQuery?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (query != other.query) return false
        if (shopCode != other.shopCode) return false
        if (pageSize != other.pageSize) return false
        if (ignoreFulfillmentMethod != other.ignoreFulfillmentMethod) return false
        if (circular != other.circular) return false
        if (healthClaims != other.healthClaims) return false
        if (brands != other.brands) return false
        return true
    }

    companion object ProductQueryFactory {
        fun ofSkus(skus: List<String>, shopCode: String): ProductQuery {
            // Uses empty query text and sets page size to the SKU count, so three SKUs give
            // pageSize 3.
            return ProductQuery("", shopCode, skus.size, skus = skus)
        }
    }
}
