/*
 * Robolectric tests of two gift-card rules. The first covers the order and numbering of a group's
 * card pages and the tap that reveals more. The second covers a wallet group's summary, whose
 * total shows only when every card's balance is known.
 */
package com.elnobex.wallet

import com.elnobex.commons.core.Money
import com.elnobex.getgo.texts
import com.elnobex.wallet.model.CardSettlement
import com.elnobex.wallet.model.GiftCardProduct
import com.elnobex.wallet.model.GiftCardSettlement
import com.elnobex.wallet.model.GiftCardsGroup
import com.elnobex.wallet.ui.items.GiftCardsWalletItem
import com.elnobex.wallet.ui.items.GiftCardsWalletView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class GiftCardRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds an active card whose two Money fields both hold balance, stamped now in UTC, for a
     * fixed Grocer product.
     */
    private fun card(number: String, barcode: String?, balance: Double, balanceKnown: Boolean? = true) = GiftCardSettlement(
        CardSettlement(number, "1234", "Active", Money(balance), LocalDateTime.now(ZoneOffset.UTC), Money(balance), LocalDateTime.now(ZoneOffset.UTC), barcode, balanceKnown),
        GiftCardProduct("p-grocer", "Grocer Gift Card", brandCode = "GE")
    )

    @Test
    fun aGroupsPagesGoByBarcodeDownThenBalanceUpAndATapShowsTheBarcode() {
        val model = GiftCardGroupDetailFragmentViewModel(app)
        model.cardsGroup.onNext(GiftCardsGroup("Grocer", listOf(card("1", "B", 5.0), card("2", "A", 1.0), card("3", "B", 2.0))))
        val pages = model.pagedItems.blockingFirst()
        // Barcode descending puts the two B cards first, and balance ascending then orders them
        // 2.0 (card 3) before 5.0 (card 1); card 2, with barcode A, is last.
        assertEquals(listOf("3", "1", "2"), pages.map { it.cardInfo.cardSettlement.cardNumber })
        assertEquals(listOf(1, 2, 3), pages.map { it.cardOrderNb })
        assertFalse(pages[0].moreInfo)

        pages[0].onRefresh()
        // A refresh on one page sets moreInfo on every page.
        assertTrue(model.pagedItems.blockingFirst().all { it.moreInfo })
    }

    @Test
    fun aGroupsTotalShowsOnlyWhenEveryCardHasABalance() {
        val view = GiftCardsWalletView(app)
        val groups = listOf(
            GiftCardsGroup("Grocer", listOf(card("1", null, 37.25), card("2", null, 100.0))),
            GiftCardsGroup("Cafe", listOf(card("3", null, 12.5), card("4", null, 5.0, balanceKnown = null)))
        )
        view.bind(GiftCardsWalletItem(list = groups, onGroupClicked = {}, onCardClicked = { _, _ -> }, onAddCardClicked = null))
        // Grocer totals 37.25 + 100.0 = $137.25; Cafe has a card with balanceKnown null, so its
        // total is blank.
        assertEquals(listOf("Grocer", "2 cards", "$137.25", "Cafe", "2 cards", ""), texts(view))
        // without an add action there is no add button
        assertFalse(view.binding.giftCardsPlusButton.isShown)
    }
}
