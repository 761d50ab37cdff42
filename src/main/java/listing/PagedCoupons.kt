package listing

import com.elnobex.offers.model.Coupon

/**
 * A page of the coupon catalog: its coupons, whether more are being paged in, and how many the
 * search found in all.
 */
data class PagedCoupons(
    val title: String,
    val coupons: List<Coupon>,
    val isLoadingMore: Boolean,
    val numberOfCoupons: Int
)
