/*
 * Robolectric tests of the gift-card screens against stub CMS and wallet servers. They cover
 * browsing and adding a card, which the wallet accepts only with the card's PIN, and a scan that
 * returns no card. They also cover a token the wallet refuses and a group's detail pages with the
 * balance check, the terms page and the full-screen barcode. Each test signs in first and reads
 * wallet state back through GiftCardsModule with the user's access token.
 */
package com.elnobex.wallet

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import auth.AccessToken
import com.elnobex.commons.ui.FitXYRotate90ImageView
import auth.AccessTokenModelHolder
import com.elnobex.wallet.model.GiftCardProduct
import com.elnobex.wallet.model.GiftCardsGroup
import com.elnobex.wallet.model.InvalidTokenException
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.shownMessage
import com.elnobex.getgo.signIn
import com.elnobex.getgo.texts
import com.elnobex.getgo.waitFor
import giftcards.GiftCardsModule
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GiftCardScreensTest {
    private val stubs = StubServers(cms = true, wallet = true)

    @After
    fun stop() = stubs.stop()

    /**
     * Fetches the signed-in user's token and blocks; getOrThrow fails the test when no token comes
     * back.
     */
    private fun token() = AccessTokenModelHolder.model.fetchAccessToken().blockingGet().getOrThrow()

    @Test
    fun browseFindsACardAndAddingItNeedsItsPin() {
        signIn("dana@example.com", "perks-2024")
        val browse = open<BrowseGiftCardActivity>("giftcard/browse")
        browse.binding.searchOffers.setText("cafe")
        waitFor { "Corner Cafe eGift" in texts(browse.binding.list) }
        (browse.binding.list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.container_coupon)).performClick()
        ShadowLooper.idleMainLooper()
        val product = shadowOf(browse).nextStartedActivity.getSerializableExtra("payload") as GiftCardProduct
        assertEquals("p-cafe", product.id)

        // The product from the browse screen goes in under the same payload extra.
        val add = open<AddExistingGiftCardActivity>("giftcard/add") { putExtra("payload", product) }
        // Waits for the add screen's token result before submitting.
        waitFor { add.viewModel.accessTokenResult.value != null }
        add.binding.cardNumber.setText("7777000011112222")
        add.binding.pinNumber.setText("9999")
        add.binding.addToWalletButton.performClick()
        // PIN 9999 is refused with this message; 0042 is then accepted for the same number.
        assertEquals("The PIN does not match this card", add.shownMessage())

        add.binding.pinNumber.setText("0042")
        add.binding.addToWalletButton.performClick()
        waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The wallet now lists exactly this one card for the user.
        assertEquals(listOf("7777000011112222"), GiftCardsModule.model.cardSettlements(token()).blockingGet().cardsSettlements.map { it.cardSettlement.cardNumber })
    }

    @Test
    fun aScanThatReturnsNoCardLeavesTheNumberEmptyAndARefusedTokenSaysSo() {
        signIn("dana@example.com", "perks-2024")
        val add = open<AddExistingGiftCardActivity>("giftcard/add") { putExtra("payload", GiftCardProduct("p-grocer", "Grocer Gift Card", brandCode = "GE")) }
        add.binding.cardNumberLayout.findViewById<android.view.View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        // Answering the started activity with RESULT_OK and no data must leave the number empty.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivity, Activity.RESULT_OK, null)
        assertEquals("", add.binding.cardNumber.text.toString())

        // test() subscribes, awaitDone waits up to 5 seconds for the call to end, and single()
        // requires exactly one error.
        val refused = GiftCardsModule.model.cardSettlements(AccessToken("not-issued")).test().awaitDone(5, TimeUnit.SECONDS).errors().single()
        assertEquals("The gift card wallet refused the token", (refused as InvalidTokenException).message)
    }

    @Test
    fun aGroupChecksItsCardsBalanceAndShowsItsTerms() {
        signIn("dana@example.com", "perks-2024")
        // Adds the card through the model rather than the screens, so the detail opens on a known
        // card.
        val card = GiftCardsModule.model.addCard(token(), "p-grocer", "GE", "6006490000000001", "1234").blockingGet()
        val detail = open<GiftCardDetailActivity>("giftcard/details") { putExtra("payload", GiftCardsGroup("Grocer Gift Card", listOf(card))) }
        val pager = detail.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        waitFor { "6006490000000001" in texts(pager) }

        detail.findViewById<android.view.View>(R.id.paged_card_check_balance).performClick()
        waitFor { "Updated few seconds ago" in texts(pager) }
        assertTrue("$37.25" in texts(pager))

        detail.findViewById<android.view.View>(R.id.terms_cont).performClick()
        waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val terms = shadowOf(detail).nextStartedActivity
        assertEquals("sampleapp://app.example/giftcard/text", terms.dataString)
        assertEquals("Terms & Conditions", terms.getStringExtra("title"))
        // putExtras copies the terms intent's extras, the title among them, into the page's
        // intent.
        val page = open<HtmlTextActivity>("giftcard/text") { putExtras(terms) }
        assertTrue(page.binding.text.text.startsWith("Use this card for purchases at any Grocer store."))

        // a tap on the card shows its barcode, a tap on that shows it across the screen, drawn the same at each layout
        detail.findViewById<android.view.View>(R.id.paged_card_image).performClick()
        waitFor { detail.findViewById<android.view.View>(R.id.paged_card_barcode).visibility == android.view.View.VISIBLE }
        detail.findViewById<android.view.View>(R.id.paged_card_barcode).performClick()
        val barcode = waitFor { detail.findViewById<FitXYRotate90ImageView>(R.id.barcode_image) }
        // Forces a fresh measure and layout at exactly 900 by 1600, then copies the 9 values of
        // the image matrix.
        fun laidOut() = FloatArray(9).also {
            barcode.requestLayout()
            barcode.measure(android.view.View.MeasureSpec.makeMeasureSpec(900, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY))
            barcode.layout(0, 0, 900, 1600)
            barcode.imageMatrix.getValues(it)
        }
        // Two passes must give identical matrices with no tolerance, so a layout cannot build on
        // the matrix of the one before.
        assertArrayEquals(laidOut(), laidOut(), 0f)
    }
}
