package com.elnobex.account.advantage_card

import android.widget.TextView
import com.elnobex.commons.AppModel
import com.elnobex.wallet.WalletStubs
import com.elnobex.wallet.open
import com.elnobex.wallet.waitFor
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdvantageCardTest {
    private val stubs = WalletStubs()

    @After
    fun stop() = stubs.stop()

    private fun message() = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(com.elnobex.commons.core.R.id.message)!!.text.toString()

    @Test
    fun theAdvertLeadsToLinkingTheUsersCardByItsDetails() {
        stubs.signIn("sam@example.com", "letmein-42")
        val advert = open(AdvantageCardAdvertisementActivity::class.java, "account/card/advertisement")
        waitFor { advert.binding.linkCardButton.hasOnClickListeners() }
        advert.binding.linkCardButton.performClick()
        assertEquals("sampleapp://app.example/account/card/add", shadowOf(advert).nextStartedActivity.dataString)

        val link = open(AddAdvantageCardActivity::class.java, "account/card/add")
        val form = link.binding
        waitFor { form.userEmail.text.toString() == "sam@example.com" }
        form.cardNumber.setText("41999900001")
        form.zipcode.setText("15222")
        form.linkCardButton.performClick()
        // the form's rules stop a short card number before any request
        assertEquals("Card number have 12 digits", form.cardNumberLayout.error)
        assertNull(ShadowDialog.getLatestDialog())

        form.cardNumber.setText("419999000012")
        form.linkCardButton.performClick()
        waitFor { message().contains("linked to the program") }
        assertEquals("Your card 419999000012 linked to the program", message())
        assertEquals("419999000012", AppModel.instance.getCurrentUser().getOrNull()!!.rewardsMembershipId)
    }
}
