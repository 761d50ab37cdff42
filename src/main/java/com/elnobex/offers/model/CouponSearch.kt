/*
 * Bundles one coupon search result: the query that produced it, the matching coupons, the category
 * and meta coupon type facets, and paging state through hasMore, nextCursor and totalResults.
 */
package com.elnobex.offers.model

import java.io.Serializable

data class CouponSearch(
    val query: CouponQuery,
    val coupons: List<Coupon>,
    val categories: List<CouponCategoryFacet>,
    val metaCouponTypes: List<MetaCouponTypeFacet>,
    val hasMore: Boolean,
    val nextCursor: String?,
    val totalResults: Int,
    val isSameQuery: Boolean = false
): Serializable {
    companion object {
        @JvmStatic
        fun empty(): CouponSearch{
            // Gives a result with no coupons, facets or cursor; isSameQuery keeps its default of
            // false.
            return CouponSearch(
                query = CouponQuery("", 40),
                coupons = mutableListOf(),
                categories = mutableListOf(),
                metaCouponTypes = mutableListOf(),
                hasMore = false,
                nextCursor = null,
                totalResults = 0
            )
        }
    }
}
