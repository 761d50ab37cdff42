package api

import com.apollographql.apollo.api.Error
import com.elnobex.commons.core.Money
import com.elnobex.getgo.graphql.fragment.CouponEdges
import com.elnobex.getgo.graphql.fragment.CouponFields
import com.elnobex.network.GraphQLDataError
import com.elnobex.offers.model.Conditions
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.model.CouponCategoryFacet
import com.elnobex.offers.model.CouponProducts
import com.elnobex.offers.model.CouponQuery
import com.elnobex.offers.model.CouponRewards
import com.elnobex.offers.model.CouponSearch
import com.elnobex.offers.model.MetaCouponTypeFacet
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A page of coupons as the coupons screens show it; its coupons are clipped when the query asked
 * for the clipped ones.
 */
fun CouponEdges.toCouponSearch(query: CouponQuery): CouponSearch = CouponSearch(
    query = query,
    coupons = edges.orEmpty().mapNotNull { it?.node?.fragments?.couponFields?.toCoupon(query.clipped) },
    categories = facetCounts.categories.orEmpty().mapNotNull { category ->
        category?.fragments?.couponCategoryFacetFields?.let { CouponCategoryFacet(it.category, it.count) }
    },
    metaCouponTypes = facetCounts.metaCouponTypes.orEmpty().mapNotNull { type ->
        type?.fragments?.metaCouponTypeFacetFields?.let { MetaCouponTypeFacet(it.count, it.label, it.value) }
    },
    hasMore = pageInfo.hasNextPage,
    nextCursor = pageInfo.endCursor,
    totalResults = total ?: 0
)

/**
 * The app's coupon; the API tells whether it is clipped by the query it comes from. Missing texts
 * become empty and the expiry date is read as ISO date-time.
 */
fun CouponFields.toCoupon(clipped: Boolean): Coupon = Coupon(
    Conditions(Money.fromDouble(conditions.minBasketValue?.toDouble()), conditions.minQty, conditions.offerType),
    description ?: "",
    disclaimer ?: "",
    estValue ?: 0,
    LocalDateTime.parse(expiryDate, DateTimeFormatter.ISO_DATE_TIME),
    externalId,
    imageUrl ?: "",
    products.mapNotNull { product -> product?.let { CouponProducts(it.sku) } },
    CouponRewards(rewards.offerValue, rewards.rewardQuantity),
    shutoffDate,
    summary,
    clipped
)

/**
 * A root object the server left null without an error is the empty_data case.
 */
internal fun <T : Any> T?.orEmptyData(operationName: String): T = this ?: throw GraphQLDataError(
    listOf(Error(GraphQLDataError.EMPTY_DATA, emptyList(), mapOf(GraphQLDataError.CODE to GraphQLDataError.EMPTY_DATA))),
    operationName)
