package api

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.toJson
import com.apollographql.apollo.rx2.rxQuery
import com.elnobex.getgo.graphql.FetchCouponsQuery
import com.elnobex.getgo.graphql.FetchPerksChallengesQuery
import com.elnobex.getgo.graphql.FetchRewardsBalanceQuery
import com.elnobex.getgo.graphql.FetchUserAddressesQuery
import com.elnobex.getgo.graphql.FetchUserQuery
import com.elnobex.getgo.graphql.type.CouponSortKey
import com.elnobex.getgo.graphql.type.RewardProgramType
import com.elnobex.network.GraphQLDataError
import com.elnobex.offers.model.CouponCategoryFacet
import com.elnobex.offers.model.CouponQuery
import com.elnobex.offers.model.CouponSearch
import com.elnobex.offers.model.CouponSortOption
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import rx.handleResponseErrors
import stubs.api.ApiStubServer

class GraphqlClientTest {
    private val server = ApiStubServer().start()
    private var cookie: String? = null
    private val client = GraphqlClient(server.url, { cookie }, { cookie = it })

    @After
    fun stop() = server.stop()

    private fun signIn() = client.signIn("dana@example.com", "perks-2024", null).blockingGet()
        .authenticate!!.fragments.userFields

    @Test
    fun signInRefusesAWrongPasswordAndOpensTheSessionFetchUserNeeds() {
        val refused = assertThrows(GraphQLDataError::class.java) {
            client.signIn("dana@example.com", "not-it", null).blockingGet()
        }
        assertEquals("LoginUser", refused.operationName)
        assertEquals("invalid_credentials", refused.errors.single().customAttributes["code"])
        val anonymous = assertThrows(GraphQLDataError::class.java) { client.fetchUser().handleResponseErrors().blockingGet() }
        assertEquals("unauthorized", anonymous.errors.single().message)

        val user = signIn()
        assertEquals("session=${user.identityToken}", cookie)
        val fetched = client.fetchUser().handleResponseErrors().blockingGet().fetchUser!!.fragments.userFields
        assertEquals(user, fetched)
        assertEquals("Dana", fetched.firstName)
        assertEquals("412-555-0142", fetched.phoneNumber!!.fragments.phoneFields.number)
    }

    @Test
    fun couponPagesAreSortedFilteredAndLoseTheCouponsClipped() {
        signIn()
        val query = CouponQuery("", 2, categories = listOf("Beverages"), sort = CouponSortOption("Best value", CouponSortKey.BESTVALUE))
        fun page(cursor: String?) = client.fetchCoupons(query.query, query.pageSize, cursor, query.categories,
            query.metaCouponTypes, query.sort.couponSortKey).blockingGet().toCouponSearch(query)
        val first = page(null)
        assertEquals(listOf("c-102", "c-106"), first.coupons.map { it.externalId })
        assertEquals(3, first.totalResults)
        assertTrue(first.hasMore)
        assertEquals(listOf(CouponCategoryFacet("Beverages", 3), CouponCategoryFacet("Breakfast", 1),
            CouponCategoryFacet("Household", 2)), first.categories)
        val second = page(first.nextCursor)
        assertEquals(listOf("c-101"), second.coupons.map { it.externalId })
        assertFalse(second.hasMore)
        assertEquals(CouponSortKey.BESTVALUE, client.fetchCouponSortOptions().blockingGet()[1].couponSortKey)

        assertTrue(client.clipCoupon("c-106").blockingGet().clipped)
        val clipped = client.fetchClippedCoupons("", 10, null, emptyList(), emptyList(), CouponSortKey.NEWEST)
            .blockingGet().toCouponSearch(CouponQuery("", clipped = true))
        assertEquals(listOf("c-106"), clipped.coupons.map { it.externalId })
        assertTrue(clipped.coupons.single().clipped)
        assertEquals(listOf("c-102", "c-101"), page(null).coupons.map { it.externalId })
    }

    @Test
    fun rewardsBalanceFollowsAProgramSwitch() {
        signIn()
        val balance = client.fetchRewardsBalance().handleResponseErrors().blockingGet()
            .fetchRewardsBalance!!.fragments.rewardsBalanceFields
        assertEquals("myPerks", balance.programName)
        assertEquals(1000, balance.availablePoints)
        assertEquals("10%", balance.discountPercent)
        val switched = client.switchRewardsProgram(RewardProgramType.MYPERKSPRO).handleResponseErrors().blockingGet()
            .updateRewardsProgram!!.fragments.rewardsBalanceFields
        assertEquals(balance.copy(programName = "myPerks Pro"), switched)
    }

    @Test
    fun dataWrittenByItsMarshallersParsesBackTheSame() {
        signIn()
        fun <D : Operation.Data> roundTrip(query: Query<D, D, *>) {
            val data = client.apolloClient.rxQuery(query).singleOrError().handleResponseErrors().blockingGet()
            assertEquals(data, query.parse(data.toJson().encodeUtf8()).data)
        }
        roundTrip(FetchUserQuery())
        roundTrip(FetchUserAddressesQuery())
        roundTrip(FetchRewardsBalanceQuery())
        roundTrip(FetchPerksChallengesQuery())
        roundTrip(FetchCouponsQuery(Input.absent(), 10, Input.absent(), emptyList(), emptyList(), CouponSortKey.NEWEST))
    }

    @Test
    fun nullListsAndNullItemsStayAsSent() {
        val json = """{"data":{"coupons":{"__typename":"CouponConnection","pageInfo":{"__typename":"PageInfo",
            "endCursor":null,"startCursor":null,"hasNextPage":false},"facetCounts":{"__typename":"CouponFacetCounts",
            "categories":null,"metaCouponTypes":[null]},"edges":null,"total":null}}}"""
        val query = FetchCouponsQuery(Input.absent(), 10, Input.absent(), emptyList(), emptyList(), CouponSortKey.NEWEST)
        val edges = query.parse(json.encodeUtf8()).data!!.coupons!!.fragments.couponEdges
        assertNull(edges.edges)
        assertEquals(listOf(null), edges.facetCounts.metaCouponTypes)
        assertEquals(CouponSearch(CouponQuery(""), emptyList(), emptyList(), emptyList(), false, null, 0),
            edges.toCouponSearch(CouponQuery("")))
    }
}
