/*
 * Describes a coupon search request: the query text plus paging, filter, sort and clipped options,
 * all defaulted except the query.
 */
package com.elnobex.offers.model

import com.elnobex.getgo.graphql.type.MetaCouponType

import java.io.Serializable

data class CouponQuery(
    val query: String,
    val pageSize: Int = COUPON_PAGE_SIZE,
    val nextCursor: String? = null,
    val categories: List<String> = emptyList(),
    val metaCouponTypes: List<MetaCouponType> = emptyList(),
    val sort: CouponSortOption = CouponSortOption(),
    val clipped: Boolean = false
) : Serializable {
    /**
     * Compares every field but nextCursor, so two queries that differ only in page position count
     * as the same search; a null other returns false.
     */
    fun equalsExceptCursor(other: CouponQuery?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        if (query != other.query) return false
        if (pageSize != other.pageSize) return false
        if (categories != other.categories) return false
        if (metaCouponTypes != other.metaCouponTypes) return false
        if (sort != other.sort) return false
        if (clipped != other.clipped) return false

        return true
    }

    companion object {
        const val COUPON_PAGE_SIZE = 40
    }
}
