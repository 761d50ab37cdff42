/*
 * Holds coupon sort and filter state: the current query, the offered categories, meta coupon types
 * and sort options, and whether available or clipped coupons are targeted. Every field is a var,
 * so an instance can be changed in place.
 */
package com.elnobex.offers.model

import java.io.Serializable

data class CouponSortAndFilter(
    var query: CouponQuery,
    var availableCategories: List<CouponCategoryFacet>,
    var availableMetaCouponTypes: List<MetaCouponTypeFacet>,
    var availableSortOptions: List<CouponSortOption>,
    var requestType: CouponSortAndFilterRequestType = CouponSortAndFilterRequestType.AVAILABLE
) : Serializable {

    /**
     * Chooses which coupon set the filter applies to; AVAILABLE is the default in the constructor.
     */
    enum class CouponSortAndFilterRequestType {
        AVAILABLE,
        CLIPPED,
    }

    companion object {
        @JvmStatic
        fun empty(): CouponSortAndFilter {
            return CouponSortAndFilter(
                query = CouponQuery("", 40),
                availableCategories = mutableListOf(),
                availableMetaCouponTypes = mutableListOf(),
                availableSortOptions = mutableListOf(),
            )
        }
    }
}
