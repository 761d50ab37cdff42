package com.elnobex.account.advantage_card

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.elnobex.commons.R
import com.elnobex.commons.AppModel
import com.elnobex.wallet.WalletStubs
import com.elnobex.wallet.open
import com.elnobex.wallet.waitFor
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdvantageCardTest {
    private val stubs = WalletStubs()

    @After
    fun stop() = stubs.stop()

    private fun message() = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(com.elnobex.commons.core.R.id.message)!!.text.toString()

    /** The card-link form, once it shows the signed-in Sam. */
    private fun samsLinkForm() = open(AddAdvantageCardActivity::class.java, "account/card/add").also { link ->
        waitFor { link.binding.userEmail.text.toString() == "sam@example.com" }
    }

    @Test
    fun theAdvertLeadsToLinkingTheUsersCardByItsDetails() {
        stubs.signIn("sam@example.com", "letmein-42")
        val advert = open(AdvantageCardAdvertisementActivity::class.java, "account/card/advertisement")
        waitFor { advert.binding.linkCardButton.hasOnClickListeners() }
        advert.binding.linkCardButton.performClick()
        assertEquals("sampleapp://app.example/account/card/add", shadowOf(advert).nextStartedActivity.dataString)

        val form = samsLinkForm().binding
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

    @Test
    fun tryAgainAfterALinkErrorKeepsTheFormOpenWithAllItsFields() {
        stubs.signIn("sam@example.com", "letmein-42")
        val link = samsLinkForm()
        val form = link.binding
        form.cardNumber.setText("419999000012")
        form.zipcode.setText("99999")
        form.linkCardButton.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.elnobex.commons.core.R.id.confirm_button).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(link.isFinishing)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE),
            listOf(form.lastNameLayout, form.birthDateAddCard, form.zipcodeLayout).map { it.visibility })
    }

    @Test
    fun aNewCardGoesToTheAddressEnteredInThePicker() {
        stubs.signIn("sam@example.com", "letmein-42")
        val form = open(SignUpAdvantageCardActivity::class.java, "account/card/signup").binding
        // no saved address: the picker is open
        waitFor { form.addressPicker.visibility == View.VISIBLE && form.signupCardButton.isEnabled }
        assertEquals("09/30/1995", form.birthDate.editText!!.text.toString())
        form.phoneNumber.setText("4125550199")
        // (the street without its suggestions: Places can't be reached here)
        form.addressPicker.findViewById<AutoCompleteTextView>(R.id.street).setText("5 Market Sq", false)
        mapOf(R.id.city to "Pittsburgh", R.id.state to "PA", R.id.zipcode to "15222")
            .forEach { (id, text) -> form.addressPicker.findViewById<EditText>(id).setText(text) }
        form.signupCardButton.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Your Sample Grocer Advantage Card has been linked to your account.", message())
        assertTrue(AppModel.instance.getCurrentUser().getOrNull()!!.hasMembership())
    }
}
