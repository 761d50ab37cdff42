package com.elnobex.wallet.network

import auth.AccessToken
import auth.AccessTokenModel
import com.elnobex.commons.core.Money
import com.elnobex.stubs.GiftCardWalletServer
import com.elnobex.wallet.model.InvalidTokenException
import com.google.zxing.BarcodeFormat
import io.reactivex.Single
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GiftCardWalletClientTest {
    private val server = GiftCardWalletServer()
    private val client = GiftCardWalletClient(server.url)
    private val alice = AccessTokenModel { Single.just("alice-wallet-token") }.fetchAccessToken().blockingGet().getOrThrow()

    @After
    fun stop() = server.stop()

    private fun numbers(token: AccessToken) = client.cardSettlements(token).blockingGet().cardsSettlements.map { it.cardSettlement.cardNumber }

    @Test
    fun addCardCheckBalanceListAndRemove() {
        val added = client.addCard(alice, "p-grocer", "GE", "6006490000000001", "1234").blockingGet()
        assertEquals("Grocer Gift Card", added.cardProduct.name)
        assertEquals(BarcodeFormat.CODE_128, added.cardProduct.barcodeFormat)
        assertEquals(Money(37.25), added.cardSettlement.balance)

        val balance = client.fetchCardBalance(alice, "6006490000000001", "p-grocer").blockingGet()
        assertEquals(Money(37.25), balance.balance)
        assertTrue(balance.balanceLastCheck.isAfter(added.cardSettlement.balanceLastCheck))

        assertEquals(listOf("6006490000000001"), numbers(alice))
        assertEquals(listOf("Grocer Gift Card"), client.getRecentGiftCards(alice).blockingGet().map { it.name })
        // each user has a wallet of their own
        assertEquals(emptyList<String>(), numbers(AccessToken("bob-wallet-token")))

        client.removeCard(alice, added).blockingGet()
        assertEquals(emptyList<String>(), numbers(alice))
    }

    @Test
    fun refusedCalls() {
        fun refusal(call: Single<*>) = call.test().await().errors().single()
        assertEquals("The PIN does not match this card", refusal(client.addCard(alice, "p-grocer", "GE", "6006490000000001", "0000")).message)
        assertEquals("This is not a Corner Cafe eGift card number", refusal(client.addCard(alice, "p-cafe", "CAFE", "6006490000000001", "1234")).message)
        assertEquals("This card is not in your wallet", refusal(client.fetchCardBalance(alice, "7777000011112222", "p-cafe")).message)
        assertTrue(refusal(client.cardSettlements(AccessToken.EMPTY)) is InvalidTokenException)
        // a card without a PIN is added with none
        assertEquals(Money(20.0), client.addCard(alice, "p-books", "BOOK", "9100000000000003", "").blockingGet().cardSettlement.balance)
    }

    @Test
    fun catalogAndTexts() {
        assertEquals(listOf("Corner Cafe eGift"), client.searchGiftCards("cafe").blockingGet().map { it.name })
        assertEquals(listOf("Grocer Gift Card"), client.searchGiftCards("grocer").blockingGet().map { it.name })
        assertTrue(client.fetchRedeemText("p-cafe").blockingGet().contains("QR code"))
        assertTrue(client.fetchTermsAndConditionText("p-cafe").blockingGet().contains("Corner Cafe"))
    }

    @Test
    fun aFailedTokenFetchIsAResult() {
        val tokens = AccessTokenModel { Single.error(IOException("offline")) }
        assertTrue(tokens.fetchAccessToken().blockingGet().exceptionOrNull() is IOException)
        tokens.refresh()
        assertTrue(tokens.tokenResults().blockingFirst().isFailure)
    }
}
