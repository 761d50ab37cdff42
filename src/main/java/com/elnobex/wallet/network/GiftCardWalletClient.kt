/*
 * Turns the gift card wallet endpoints into app models. Calls that need it build a bearer header
 * from the access token. Wire types are mapped to GiftCardProduct, GiftCardSettlement or
 * CardSettlement. Each call passes through apiErrors, so failures arrive as InvalidTokenException
 * or as an IllegalStateException with the server's message. The Retrofit service is built once per
 * client, with Gson conversion and RxJava 2 call adapters.
 */
package com.elnobex.wallet.network

import auth.AccessToken
import com.elnobex.commons.core.Money
import com.elnobex.wallet.model.CardSettlement
import com.elnobex.wallet.model.CardSettlementAccount
import com.elnobex.wallet.model.GiftCardProduct
import com.elnobex.wallet.model.GiftCardSettlement
import com.elnobex.wallet.model.InvalidTokenException
import com.elnobex.wallet.network.model.CardAccountRequest
import com.elnobex.wallet.network.model.CardDetails
import com.elnobex.wallet.network.model.CommandResponse
import com.elnobex.wallet.network.model.GCWProductLine
import com.elnobex.wallet.network.model.GCWProductLines
import com.elnobex.wallet.network.model.GiftCardAccount
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import io.reactivex.Single
import org.threeten.bp.LocalDateTime
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The gift-card wallet: the product catalog, the user's cards, balances and product texts, as app
 * models. [baseUrl] comes from the app's settings and ends with "/".
 */
class GiftCardWalletClient(baseUrl: String) {
    /**
     * A base URL whose path lacks the trailing "/" makes Retrofit throw here, when the client is
     * constructed.
     */
    private val api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(GiftCardWalletApi::class.java)

    fun searchGiftCards(query: String): Single<List<GiftCardProduct>> =
        api.searchProductLines(query).map(::toProducts).apiErrors()

    fun getRecentGiftCards(token: AccessToken): Single<List<GiftCardProduct>> =
        api.recentProductLines(bearer(token)).map(::toProducts).apiErrors()

    /**
     * The request passes null for its second and third fields; the response carries the new
     * account, which is mapped to a settlement.
     */
    fun addCard(token: AccessToken, productId: String, brandCode: String, number: String, pin: String): Single<GiftCardSettlement> =
        api.addAccount(bearer(token), CardAccountRequest(productId, null, null, number, pin, brandCode))
            .map { toSettlement(it.giftCardAccount) }
            .apiErrors()

    /**
     * Every account in the response is mapped; a date that LocalDateTime.parse rejects in any of
     * them fails the whole Single, and apiErrors passes that error on unchanged.
     */
    fun cardSettlements(token: AccessToken): Single<CardSettlementAccount> =
        api.accounts(bearer(token))
            .map { account -> CardSettlementAccount(account.eUserGuid, account.giftCardAccounts.map(::toSettlement)) }
            .apiErrors()

    /** Emits the removed card, so it can be added again (undo). */
    fun removeCard(token: AccessToken, settlement: GiftCardSettlement): Single<GiftCardSettlement> =
        api.deleteAccount(bearer(token), settlement.cardSettlement.cardNumber).map { settlement }.apiErrors()

    /**
     * productId is the product line id the balance endpoint asks for; the card details are mapped
     * the same way as an account's card.
     */
    fun fetchCardBalance(token: AccessToken, cardNumber: String, productId: String): Single<CardSettlement> =
        api.balance(bearer(token), cardNumber, productId).map { toCardSettlement(it.cardDetails) }.apiErrors()

    fun fetchTermsAndConditionText(productId: String): Single<String> =
        api.termsAndConditions(productId).map { it.conditionsText.text }.apiErrors()

    fun fetchRedeemText(productId: String): Single<String> =
        api.redemptionText(productId).map { it.redemptionText.text }.apiErrors()

    private fun bearer(token: AccessToken) = "Bearer ${token.token}"

    /**
     * A null product line list gives an empty list, not an error.
     */
    private fun toProducts(lines: GCWProductLines): List<GiftCardProduct> = lines.getGCWProductLines().orEmpty().map(::toProduct)

    /**
     * A line that does not say whether a PIN is needed is treated as needing one. The barcode type
     * must match a ZXing BarcodeFormat name exactly, such as "QR_CODE". Otherwise barcodeFormat is
     * null, and the paged item view falls back to CODE_128.
     */
    private fun toProduct(line: GCWProductLine) = GiftCardProduct(
        id = line.id,
        name = line.name,
        imageURL = line.image,
        isPinRequired = line.isPinRequired() ?: true,
        brandCode = line.brandCode,
        brandLogo = line.brandLogo,
        barcodeFormat = BarcodeFormat.values().firstOrNull { it.name == line.barcodeType },
        balanceInquirySystem = line.balanceInquirySystem
    )

    private fun toSettlement(account: GiftCardAccount) =
        GiftCardSettlement(toCardSettlement(account.cardDetails), toProduct(account.productLine))

    // BalanceAsOf is UTC, as CardSettlement.balanceLastCheckFormatted expects
    private fun toCardSettlement(card: CardDetails) = CardSettlement(
        cardNumber = card.number,
        cardPin = card.pin,
        cardStatus = card.status,
        activationAmount = Money.fromDouble(card.activationAmount),
        activatedOn = LocalDateTime.parse(card.activatedOn),
        balance = Money.fromDouble(card.balance),
        balanceLastCheck = LocalDateTime.parse(card.balanceAsOf),
        barcodeValue = card.barcodeValue,
        balanceAvaiableFlag = card.balanceAvaiableFlag
    )

    /**
     * A refused call comes back with its HTTP status and the Code/UserMessage envelope: 401 becomes
     * InvalidTokenException, any other the envelope's UserMessage in an IllegalStateException,
     * which GenericException shows as is.
     */
    private fun <T : Any> Single<T>.apiErrors(): Single<T> = onErrorResumeNext { e: Throwable ->
        Single.error(
            when {
                // Failures that are not HTTP responses, such as network or parse errors, are
                // passed on unchanged.
                e !is HttpException -> e
                // Checked before the body is read, so a 401 never shows a server message. For
                // other codes, an error body that is missing or cannot be parsed falls back to the
                // HTTP status message.
                e.code() == 401 -> InvalidTokenException("The gift card wallet refused the token")
                else -> IllegalStateException(
                    e.response()?.errorBody()?.string()
                        ?.let { runCatching { Gson().fromJson(it, CommandResponse::class.java).userMessage }.getOrNull() }
                        ?: e.message()
                )
            }
        )
    }
}
