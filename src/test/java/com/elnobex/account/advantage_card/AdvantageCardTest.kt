/*
 * Tests the loyalty-card screens against the stub servers for a signed-in user. The tests cover
 * the advert leading to the link form, the form's local checks and a successful link, a failed
 * link that leaves the form open after try again, and signing up for a new card with an address
 * typed into the picker. samsLinkForm opens the link form and waits for the user's email to load,
 * which each form test needs before typing. Success is checked on the current user, which the
 * screens update after linking.
 */
package com.elnobex.account.advantage_card

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.elnobex.commons.R
import com.elnobex.commons.AppModel
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.shownMessage
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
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
    private val stubs = StubServers(cms = true, wallet = true)

    @After
    fun stop() = stubs.stop()

    /** The card-link form, once it shows the signed-in Sam. */
    private fun samsLinkForm(): AddAdvantageCardActivity {
        // The email loads from the signed-in user after the screen opens, so the helper waits for
        // it.
        val link = open<AddAdvantageCardActivity>("account/card/add")
        waitFor { link.binding.userEmail.text.toString() == "sam@example.com" }
        return link
    }

    @Test
    fun theAdvertLeadsToLinkingTheUsersCardByItsDetails() {
        signIn("sam@example.com", "letmein-42")
        val advert = open<AdvantageCardAdvertisementActivity>("account/card/advertisement")
        // The button's click listener is set only once the advert is ready, so the test waits for
        // it.
        waitFor { advert.binding.linkCardButton.hasOnClickListeners() }
        advert.binding.linkCardButton.performClick()
        assertEquals("sampleapp://app.example/account/card/add", shadowOf(advert).nextStartedActivity.dataString)

        val link = samsLinkForm()
        val form = link.binding
        // Eleven digits, one short of the twelve the form's rule needs.
        form.cardNumber.setText("41999900001")
        form.zipcode.setText("15222")
        form.linkCardButton.performClick()
        // the form's rules stop a short card number before any request
        assertEquals("Card number have 12 digits", form.cardNumberLayout.error)
        assertNull(ShadowDialog.getLatestDialog())

        form.cardNumber.setText("419999000012")
        form.linkCardButton.performClick()
        // The message names the linked card, and the current user's membership id becomes that
        // number.
        assertEquals("Your card 419999000012 linked to the program", link.shownMessage())
        assertEquals("419999000012", AppModel.instance.getCurrentUser().getOrNull()!!.rewardsMembershipId)
    }

    @Test
    fun tryAgainAfterALinkErrorKeepsTheFormOpenWithAllItsFields() {
        signIn("sam@example.com", "letmein-42")
        val link = samsLinkForm()
        val form = link.binding
        form.cardNumber.setText("419999000012")
        // A zip code the stub refuses, so the link fails.
        form.zipcode.setText("99999")
        form.linkCardButton.performClick()
        // Lets the error show; its bottom dialog holds the try-again button.
        link.shownMessage()
        link.bottomDialog.findViewById<TextView>(com.elnobex.commons.core.R.id.confirm_button)!!.performClick()
        // Runs a second's worth of posted work, so a delayed close after the tap would already
        // have happened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(link.isFinishing)
        // The form keeps every field visible, not only the card number.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE),
            listOf(form.lastNameLayout, form.birthDateAddCard, form.zipcodeLayout).map { it.visibility })
    }

    @Test
    fun aNewCardGoesToTheAddressEnteredInThePicker() {
        signIn("sam@example.com", "letmein-42")
        val signUp = open<SignUpAdvantageCardActivity>("account/card/signup")
        val form = signUp.binding
        // no saved address: the picker is open
        waitFor { form.addressPicker.visibility == View.VISIBLE && form.signupCardButton.isEnabled }
        assertEquals("09/30/1995", form.birthDate.editText!!.text.toString())
        // The phone number is entered as bare digits.
        form.phoneNumber.setText("4125550199")
        // (the street without its suggestions: Places can't be reached here)
        form.addressPicker.findViewById<AutoCompleteTextView>(R.id.street).setText("5 Market Sq", false)
        mapOf(R.id.city to "Pittsburgh", R.id.state to "PA", R.id.zipcode to "15222")
            .forEach { (id, text) -> form.addressPicker.findViewById<EditText>(id).setText(text) }
        form.signupCardButton.performClick()
        assertEquals("Your Sample Grocer Advantage Card has been linked to your account.", signUp.shownMessage())
        // The current user now has a membership.
        assertTrue(AppModel.instance.getCurrentUser().getOrNull()!!.hasMembership())
    }
}
