package coupons

import arrow.core.Option
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.model.CouponQuery
import com.elnobex.offers.model.CouponSearch
import com.elnobex.offers.model.CouponSortOption
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * The coupons the screens show and clip (offers.OfferModule holds the app's one model): pages of a
 * search, one coupon, clipping, and the latest results to observe.
 */
interface CouponsModel {
    /**
     * As a var, every implementation must let callers replace the list.
     */
    var sortOptions: List<CouponSortOption>

    fun searchCoupons(couponQuery: CouponQuery): Single<CouponSearch>

    /** The query of the page after the latest results, or null when there is none. */
    fun getNextPageQuery(): CouponQuery?

    /** The query of the latest results, or null before any. */
    fun currentQuery(): CouponQuery?

    fun availableSortOptions(): List<CouponSortOption>

    fun fetchCoupon(id: String): Single<Coupon>

    fun refreshSearch(query: String, idempotencyKey: String, fetchLatest: Boolean): Single<CouponSearch>

    fun clipCoupon(coupon: Coupon, idempotencyKey: String): Single<List<Coupon>>

    fun observeSearchState(): Flowable<LoadingResult<CouponSearch>>

    /** Each coupon the user clipped, as it was clipped. */
    fun couponClipEvents(): PublishSubject<Option<Coupon>>

    fun observeSearchResults(): Flowable<LoadingResult<CouponSearch>>

    fun onStart()

    fun onDestroy()
}
