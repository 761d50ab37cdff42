package category

import com.elnobex.offers.model.CouponCategoryFacet

/**
 * One category of the coupon filter: its facet with the number of coupons in it, and whether the
 * user picked it.
 */
data class CategoryFilter(
    val category: String,
    val offerCategory: CouponCategoryFacet,
    val count: Int,
    val selected: Boolean
) {
    /**
     * The category name is the id, so two filters with the same name count as one item.
     */
    val id get() = category
}
