/*
 * Runs the GraphQL client against a stub API server. One test checks that fetching the user fails
 * until sign-in stores the session cookie. The other parses a hand-written coupons response to
 * check that null lists and null list items survive parsing and mapping. The client reads and
 * writes its cookie only through the two lambdas, so the test's cookie field is the whole session
 * store.
 */
package api

import com.apollographql.apollo.api.Input
import com.elnobex.getgo.graphql.FetchCouponsQuery
import com.elnobex.getgo.graphql.type.CouponSortKey
import com.elnobex.network.GraphQLDataError
import com.elnobex.offers.model.CouponQuery
import com.elnobex.offers.model.CouponSearch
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
    /**
     * Started at construction; JUnit builds a new instance for each test, so each test gets its
     * own server, which stop shuts down.
     */
    private val server = ApiStubServer().start()
    private var cookie: String? = null
    private val client = GraphqlClient(server.url, { cookie }, { cookie = it })

    @After
    fun stop() = server.stop()

    @Test
    fun signInOpensTheSessionFetchUserNeeds() {
        // With no cookie the server answers with an unauthorized error, which handleResponseErrors
        // turns into a GraphQLDataError that blockingGet throws.
        val anonymous = assertThrows(GraphQLDataError::class.java) { client.fetchUser().handleResponseErrors().blockingGet() }
        assertEquals("unauthorized", anonymous.errors.single().message)
        assertTrue(anonymous.containsError("unauthorized"))
        assertFalse(anonymous.containsError(GraphQLDataError.SELECT_STORE_CODE))

        val user = client.signIn("dana@example.com", "perks-2024", null).blockingGet().authenticate!!.fragments.userFields
        // Sign-in set the cookie through the setter lambda, built from the returned identity
        // token.
        assertEquals("session=${user.identityToken}", cookie)
        val fetched = client.fetchUser().handleResponseErrors().blockingGet().fetchUser!!.fragments.userFields
        // The second fetch sends that cookie, so it returns the same user fields that sign-in
        // gave.
        assertEquals(user, fetched)
        assertEquals("Dana", fetched.firstName)
        assertEquals("412-555-0142", fetched.phoneNumber!!.fragments.phoneFields.number)
    }

    @Test
    fun nullListsAndNullItemsStayAsSent() {
        val json = """{"data":{"coupons":{"__typename":"CouponConnection","pageInfo":{"__typename":"PageInfo",
            "endCursor":null,"startCursor":null,"hasNextPage":false},"facetCounts":{"__typename":"CouponFacetCounts",
            "categories":null,"metaCouponTypes":[null]},"edges":null,"total":null}}}"""
        val query = FetchCouponsQuery(Input.absent(), 10, Input.absent(), emptyList(), emptyList(), CouponSortKey.NEWEST)
        // parse reads the JSON directly, with no request to any server.
        val edges = query.parse(json.encodeUtf8()).data!!.coupons!!.fragments.couponEdges
        assertNull(edges.edges)
        // A list holding one null stays a one-element list rather than becoming empty.
        assertEquals(listOf(null), edges.facetCounts.metaCouponTypes)
        // Mapping such a response gives a search made of empty lists and default values, so none
        // of the nulls throws.
        assertEquals(CouponSearch(CouponQuery(""), emptyList(), emptyList(), emptyList(), false, null, 0),
            edges.toCouponSearch(CouponQuery("")))
    }
}
