/*
 * Tests the wallet screen against the API, cms and wallet stubs. The tests cover a signed-in
 * user's card, perks and gift-card groups; the empty wallet with and without the add-card setting;
 * and that recreating the wallet or inbox screen keeps one fragment in its container. Gift cards
 * are added through the gift-card model, using the session's access token, before the screen
 * opens, so the list reads them back from the stub. Each check polls the list's texts, because
 * rows arrive asynchronously.
 */
package com.elnobex.account

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import auth.AccessTokenModelHolder
import com.elnobex.commons.AppModel
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.signIn
import com.elnobex.getgo.texts
import com.elnobex.getgo.waitFor
import com.elnobex.wallet.model.GiftCardsGroup
import com.google.android.material.R as MaterialR
import giftcards.GiftCardsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PerksBarCodeActivityTest {
    /**
     * Starts the cms and wallet stubs as well as the API one.
     */
    private val stubs = StubServers(cms = true, wallet = true)

    @After
    fun stop() = stubs.stop()

    private fun getString(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun theWalletShowsTheUsersCardPerksAndGiftCardBalances() {
        signIn("dana@example.com", "perks-2024")
        // The gift-card calls need the signed-in user's access token.
        val token = AccessTokenModelHolder.model.fetchAccessToken().blockingGet().getOrThrow()
        // first is kept so it can later be handed back as the card the detail screen returns.
        val first = GiftCardsModule.model.addCard(token, "p-grocer", "GE", "6006490000000001", "1234").blockingGet()
        GiftCardsModule.model.addCard(token, "p-grocer", "GE", "6006490000000002", "5678").blockingGet()

        val activity = open<PerksBarCodeActivity>("wallet")
        val list = activity.findViewById<RecyclerView>(R.id.perks_bar_code_fragment_recycler_view)
        // Waits for both the group and the buy-a-card row, so the whole list has loaded before its
        // texts are read.
        waitFor { "Grocer Gift Card" in texts(list) && "Buy a gift card" in texts(list) }
        val shown = texts(list)
        // the card with its barcode number, the perks and what they are worth (as Home and My Perks
        // show them), the group with its total
        assertTrue(shown.toString(), shown.containsAll(listOf("Dana S.", "41234567890", "1250 perks", "$54.20 off", "2 cards", "$137.25")))

        // a tap on the group opens its detail screen with the group's cards
        list.findViewById<View>(com.elnobex.wallet.R.id.stacked_card_strip).performClick()
        // Runs pending main-thread work so the detail screen's start is recorded.
        ShadowLooper.idleMainLooper()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals("sampleapp://app.example/giftcard/details", detail.dataString)
        // The group travels to the detail screen as a serializable extra holding both cards.
        assertEquals(2, (detail.getSerializableExtra("payload") as GiftCardsGroup).listOfCards.size)

        // a card the detail screen gives back leaves the wallet, and the snackbar's undo puts it back
        val wallet = activity.supportFragmentManager.findFragmentByTag("PerksBarCodeFragment")!!
        // The result is passed straight to the fragment, the way the detail screen's result would
        // arrive, with the first card in its payload.
        wallet.onActivityResult(1040, Activity.RESULT_OK, Intent().putExtra("payload", first))
        waitFor { "1 card" in texts(list) }
        // The snackbar's undo puts the card back, so the count returns to 2.
        activity.findViewById<View>(MaterialR.id.snackbar_action).performClick()
        waitFor { "2 cards" in texts(list) }
    }

    @Test
    fun anEmptyWalletOffersToAddACardOnlyWithTheFeatureOn() {
        signIn("sam@example.com", "letmein-42")
        // Opens a new wallet on each call, so the second call sees the setting changed in between.
        fun emptyWallet(): List<String> {
            val list = open<PerksBarCodeActivity>("wallet").findViewById<RecyclerView>(R.id.perks_bar_code_fragment_recycler_view)
            waitFor { getString(R.string.reduce_the_plastic) in texts(list) }
            return texts(list)
        }
        // the API serves the feature on
        waitFor { AppModel.instance.settings.getBoolean("gift_card_wallet_add") }
        assertTrue(getString(R.string.reduce_the_plastic_title) in emptyWallet())

        // Set locally to "false"; the next wallet then reads that value.
        AppModel.instance.settings.putString("gift_card_wallet_add", "false")
        assertFalse(getString(R.string.reduce_the_plastic_title) in emptyWallet())
    }

    @Test
    fun theWalletAndTheInboxKeepOneScreenWhenRecreated() {
        signIn("dana@example.com", "perks-2024")
        // Each pair is a screen and the container that should hold its single fragment.
        for ((screen, container) in listOf(PerksBarCodeActivity::class.java to R.id.container, ContentCardsActivity::class.java to R.id.content_cards_container)) {
            val controller = Robolectric.buildActivity(screen).setup()
            // After recreation the restored fragment should be the only one in its container;
            // adding it again would leave two.
            controller.recreate()
            ShadowLooper.idleMainLooper()
            assertEquals(1, controller.get().supportFragmentManager.fragments.count { it.id == container })
        }
    }
}
