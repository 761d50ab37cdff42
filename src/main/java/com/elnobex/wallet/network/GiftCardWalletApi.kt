/*
 * Declares the Retrofit endpoints, each returning an RxJava Single, that GiftCardWalletClient
 * builds against a base URL. They cover product line search and recent lines, per-product terms
 * and redemption text, and the account list, add, delete and balance calls. Path templates take a
 * product line id or a card number, which Retrofit encodes as path segments.
 */
package com.elnobex.wallet.network

import com.elnobex.wallet.network.model.CardAccountRequest
import com.elnobex.wallet.network.model.CardBalanceResponse
import com.elnobex.wallet.network.model.CommandResponse
import com.elnobex.wallet.network.model.GCWProductLines
import com.elnobex.wallet.network.model.GiftAccount
import com.elnobex.wallet.network.model.TextResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The gift-card wallet REST API. The user's own calls carry "Authorization: Bearer <token>"; the
 * product catalog and its texts are open.
 */
interface GiftCardWalletApi {
    @GET("ProductLines")
    fun searchProductLines(@Query("search") query: String): Single<GCWProductLines>

    /**
     * Recent lines are per user, so unlike search this call carries the Authorization header.
     */
    @GET("ProductLines/Recent")
    fun recentProductLines(@Header("Authorization") authorization: String): Single<GCWProductLines>

    @GET("ProductLines/{id}/TermsAndConditions")
    fun termsAndConditions(@Path("id") productLineId: String): Single<TextResponse>

    @GET("ProductLines/{id}/RedemptionText")
    fun redemptionText(@Path("id") productLineId: String): Single<TextResponse>

    @GET("Accounts")
    fun accounts(@Header("Authorization") authorization: String): Single<GiftAccount>

    @POST("Accounts")
    fun addAccount(@Header("Authorization") authorization: String, @Body request: CardAccountRequest): Single<CommandResponse>

    @DELETE("Accounts/{number}")
    fun deleteAccount(@Header("Authorization") authorization: String, @Path("number") cardNumber: String): Single<CommandResponse>

    /**
     * The balance is asked for by card number together with its product line id, sent as a query
     * parameter.
     */
    @GET("Accounts/{number}/Balance")
    fun balance(
        @Header("Authorization") authorization: String,
        @Path("number") cardNumber: String,
        @Query("productLineId") productLineId: String
    ): Single<CardBalanceResponse>
}
