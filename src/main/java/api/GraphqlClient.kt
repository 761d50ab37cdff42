/*
 * Each call builds one Apollo operation and returns it as a Single. Queries come from rxQuery as a
 * stream, and singleOrError makes that one response. The coupon calls also map results into the
 * app's Coupon models. A root object that comes back null there becomes an empty_data
 * GraphQLDataError through orEmptyData.
 */
package api

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.rxMutate
import com.apollographql.apollo.rx2.rxQuery
import com.elnobex.getgo.graphql.AcceptPerksChallengesMutation
import com.elnobex.getgo.graphql.ClipCouponMutation
import com.elnobex.getgo.graphql.DismissPerksChallengeAlertMutation
import com.elnobex.getgo.graphql.FeaturesQuery
import com.elnobex.getgo.graphql.FetchClippedCouponsQuery
import com.elnobex.getgo.graphql.FetchCouponQuery
import com.elnobex.getgo.graphql.FetchCouponSortOptionsQuery
import com.elnobex.getgo.graphql.FetchCouponsQuery
import com.elnobex.getgo.graphql.FetchPerksChallengesQuery
import com.elnobex.getgo.graphql.FetchRewardsBalanceQuery
import com.elnobex.getgo.graphql.FetchUserAddressesQuery
import com.elnobex.getgo.graphql.FetchUserQuery
import com.elnobex.getgo.graphql.LoginUserMutation
import com.elnobex.getgo.graphql.UpdateRewardsProgramMutation
import com.elnobex.getgo.graphql.fragment.CouponEdges
import com.elnobex.getgo.graphql.type.CouponSortKey
import com.elnobex.getgo.graphql.type.MetaCouponType
import com.elnobex.getgo.graphql.type.RewardProgramType
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.model.CouponSortOption
import io.reactivex.Single
import okhttp3.OkHttpClient
import rx.handleResponseErrors

/**
 * The client of the app's GraphQL API (AppModel knows it as RemoteService): one ApolloClient over
 * OkHttp that posts to serverUrl, the QRAPHQL_API_URL setting. Each request carries the API cookie
 * that cookie() gives; a cookie the server sets (on sign-in) is handed to saveCookie.
 *
 * fetchUser, fetchRewardsBalance and the program updates give the Apollo response, whose errors
 * AppModel handles with handleResponseErrors; the other calls do that here, so GraphQL errors
 * arrive as GraphQLDataError.
 */
class GraphqlClient(
    serverUrl: String,
    private val cookie: () -> String?,
    private val saveCookie: (String) -> Unit = {}
) {
    // The interceptor runs on every HTTP request. cookie() is read each time, so a cookie saved
    // after sign-in is sent by the next request without rebuilding the client.
    val apolloClient: ApolloClient = ApolloClient.builder()
        .serverUrl(serverUrl)
        .okHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // When cookie() returns null, the request goes out with no Cookie header.
            cookie()?.let { request.header("Cookie", it) }
            // Only the name=value part of the cookie is kept: "sid=abc; Path=/; HttpOnly" is saved
            // as "sid=abc". A value without ';' is saved whole.
            chain.proceed(request.build()).also { response ->
                response.header("Set-Cookie")?.let { saveCookie(it.substringBefore(';')) }
            }
        }.build())
        .build()

    // Gives the raw login data. Mapping it to a User and persisting the sign-in happen in the
    // callers.
    fun signIn(email: String, password: String, adServerId: String?): Single<LoginUserMutation.Data> =
        apolloClient.rxMutate(LoginUserMutation(email, password, Input.fromNullable(adServerId)))
            .handleResponseErrors()

    // singleOrError fails if the query stream ends without a value or emits more than one.
    fun fetchUser(): Single<Response<FetchUserQuery.Data>> =
        apolloClient.rxQuery(FetchUserQuery()).singleOrError()

    // Callers get the data part only; GraphQL errors fail the Single.
    fun fetchAddresses(): Single<FetchUserAddressesQuery.Data> =
        apolloClient.rxQuery(FetchUserAddressesQuery()).singleOrError().handleResponseErrors()

    // Same shape as fetchAddresses. FeaturesMapper turns the result into flags.
    fun fetchFeatures(): Single<FeaturesQuery.Data> =
        apolloClient.rxQuery(FeaturesQuery()).singleOrError().handleResponseErrors()

    // Like fetchUser, this gives the raw response, errors included, for the caller to handle.
    fun fetchRewardsBalance(): Single<Response<FetchRewardsBalanceQuery.Data>> =
        apolloClient.rxQuery(FetchRewardsBalanceQuery()).singleOrError()

    /**
     * Moves the user to the program named as RewardsProgram.stringRepresentation names it.
     */
    fun updateRewardsProgram(program: String): Single<Response<UpdateRewardsProgramMutation.Data>> =
        apolloClient.rxMutate(UpdateRewardsProgramMutation(program = Input.fromNullable(program)))

    // Uses the same mutation as updateRewardsProgram, but fills programType with the enum instead
    // of the program text.
    fun switchRewardsProgram(program: RewardProgramType): Single<Response<UpdateRewardsProgramMutation.Data>> =
        apolloClient.rxMutate(UpdateRewardsProgramMutation(programType = Input.fromNullable(program)))

    // ResponseMapper.PERKS_CHALLENGES picks the challenge list from this data.
    fun fetchPerksChallenges(): Single<FetchPerksChallengesQuery.Data> =
        apolloClient.rxQuery(FetchPerksChallengesQuery()).singleOrError().handleResponseErrors()

    // AcceptChallengeMapper reads the accepted challenge from this data.
    fun acceptPerksChallenge(challengeOfferId: String): Single<AcceptPerksChallengesMutation.Data> =
        apolloClient.rxMutate(AcceptPerksChallengesMutation(challengeOfferId)).handleResponseErrors()

    // A null id is still wrapped by Input.fromNullable and passed on.
    fun dismissPerksChallengeAlert(challengeId: String?): Single<DismissPerksChallengeAlertMutation.Data> =
        apolloClient.rxMutate(DismissPerksChallengeAlertMutation(Input.fromNullable(challengeId)))
            .handleResponseErrors()

    // A null option list becomes empty and null entries are dropped. Each remaining entry keeps
    // its label and value.
    fun fetchCouponSortOptions(): Single<List<CouponSortOption>> =
        apolloClient.rxQuery(FetchCouponSortOptionsQuery()).singleOrError().handleResponseErrors()
            .map { data ->
                data.couponSortOptions.orEmpty().filterNotNull().map {
                    // Both fields come from the couponSortOption fragment.
                    CouponSortOption(it.fragments.couponSortOption.label, it.fragments.couponSortOption.value)
                }
            }

    /**
     * One page of the coupons the user can clip; CouponEdges.toCouponSearch makes it a search.
     */
    fun fetchCoupons(query: String, pageSize: Int, cursor: String?, categories: List<String>,
            metaCouponTypes: List<MetaCouponType>, sortKey: CouponSortKey): Single<CouponEdges> =
        apolloClient.rxQuery(FetchCouponsQuery(Input.fromNullable(query), pageSize,
                Input.fromNullable(cursor), categories, metaCouponTypes, sortKey))
            .singleOrError().handleResponseErrors()
            .map { it.coupons.orEmptyData(FetchCouponsQuery.OPERATION_NAME.name()).fragments.couponEdges }

    // Same as fetchCoupons, with the same arguments, but over the user's clipped coupons. A null
    // clippedCoupons root fails with empty_data.
    fun fetchClippedCoupons(query: String, pageSize: Int, cursor: String?, categories: List<String>,
            metaCouponTypes: List<MetaCouponType>, sortKey: CouponSortKey): Single<CouponEdges> =
        apolloClient.rxQuery(FetchClippedCouponsQuery(Input.fromNullable(query), pageSize,
                Input.fromNullable(cursor), categories, metaCouponTypes, sortKey))
            .singleOrError().handleResponseErrors()
            .map { it.clippedCoupons.orEmptyData(FetchClippedCouponsQuery.OPERATION_NAME.name()).fragments.couponEdges }

    // The coupon is always built with clipped set to false, whatever its state on the server.
    fun fetchCoupon(id: String): Single<Coupon> =
        apolloClient.rxQuery(FetchCouponQuery(id)).singleOrError().handleResponseErrors()
            .map { it.coupon.orEmptyData(FetchCouponQuery.OPERATION_NAME.name()).fragments.couponFields.toCoupon(false) }

    /**
     * Clips the coupon for the user and gives it back, clipped.
     */
    fun clipCoupon(couponId: String): Single<Coupon> =
        apolloClient.rxMutate(ClipCouponMutation(couponId)).handleResponseErrors()
            .map { data ->
                data.clipCoupons?.firstOrNull()?.fragments?.couponFields
                    .orEmptyData(ClipCouponMutation.OPERATION_NAME.name()).toCoupon(true)
            }
}
