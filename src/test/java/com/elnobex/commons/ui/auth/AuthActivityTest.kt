/*
 * Runs AuthActivity's login, registration and forgot-password flows through deep links against
 * StubServers, typing into the real form fields and tapping its buttons. A success shows as the
 * activity finishing with RESULT_OK while AppModel holds the user. A failure shows as a message or
 * field errors, with the activity left open. One helper fills and submits the login form. The
 * other sets an address, fills the registration fields and taps create account.
 */
package com.elnobex.commons.ui.auth

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.elnobex.commons.AppModel
import com.elnobex.commons.R
import com.elnobex.commons.ui.addresspicker.AddressPickerView
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.shownMessage
import com.elnobex.getgo.signIn
import com.elnobex.getgo.type
import com.elnobex.getgo.waitFor
import com.elnobex.model.Address
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    private val stubs = StubServers()

    @After
    fun stopTheStub() = stubs.stop()

    /**
     * Opens the login variant by its route, enters the fixed email with the given password and
     * submits; callers use waitFor when they need the outcome.
     */
    private fun signInOnTheForm(password: String): AuthActivity = open<AuthActivity>("auth/auth?type=login").apply {
        type(R.id.login_text, "dana@example.com")
        type(R.id.password_text, password)
        findViewById<View>(R.id.login_button).performClick()
    }

    @Test
    fun theRightPasswordSignsInAndEndsTheFlow() {
        val activity = signInOnTheForm("perks-2024")
        // Sign-in completes asynchronously, so the test polls until the activity finishes.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Dana", AppModel.instance.getCurrentUser().getOrNull()!!.firstName)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        val activity = signInOnTheForm("guess")
        // The server's error text is shown as it was returned.
        assertEquals("Invalid email or password", activity.shownMessage())
        assertFalse(activity.isFinishing)
        // No user is stored after the failed attempt.
        assertTrue(AppModel.instance.getCurrentUser().isNone())
    }

    /**
     * A field id may name a TextInputLayout or a plain EditText, and for a layout the text goes
     * into its editText. The address callback runs first, before the fields are filled and create
     * account is tapped.
     */
    private fun AuthActivity.register(vararg fields: Pair<Int, String>, address: (AddressPickerView) -> Unit = {}) = apply {
        address(findViewById(R.id.address_picker))
        fields.forEach { (id, text) -> findViewById<View>(id).let { (it as? TextInputLayout)?.editText ?: it as EditText }.setText(text) }
        findViewById<View>(R.id.create_account_button).performClick()
    }

    @Test
    fun aNewAccountIsCreatedWithItsAddressAndSignedIn() {
        // The birth date is typed as MM/DD/YYYY and, as the check below shows, stored in ISO form.
        val activity = open<AuthActivity>("auth/auth?type=register").register(
            R.id.email_layout to "lee@example.com", R.id.password_layout to "Grocer1es", R.id.first_name_layout to "Lee",
            R.id.last_name_layout to "Park", R.id.birth_date_layout to "07/04/1990") { picker ->
            // as picked from the suggestions (typing the street would ask Places, which can't be reached)
            picker.setAddress(Address(false, "", "Pittsburgh", "Home", 0.0, 0.0, "PA", "12 Main St", "", "15222", true, null, null))
        }
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val user = AppModel.instance.getCurrentUser().getOrNull()!!
        assertEquals(listOf("lee@example.com", "Lee", "1990-07-04"), listOf(user.email, user.firstName, user.birthDateIso))
        // A fresh sign-in with the new password shows the account was really created.
        assertEquals("Lee", signIn("lee@example.com", "Grocer1es").firstName)
    }

    @Test
    fun theRegistrationFormShowsWhatIsWrongAndSendsNothing() {
        // Every field but the first name is malformed or missing, and no address is set.
        val activity = open<AuthActivity>("auth/auth?type=register").register(
            R.id.email_layout to "lee@", R.id.password_layout to "grocer1es", R.id.first_name_layout to "Lee",
            R.id.birth_date_layout to "1990/13/45")
        fun error(id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()
        assertEquals("Enter a valid email address", error(R.id.email_layout))
        // The password is rejected for lacking an upper-case letter.
        assertEquals("Use an upper-case letter", error(R.id.password_layout))
        assertEquals("Enter your last name", error(R.id.last_name_layout))
        assertEquals("Enter the date as MM/DD/YYYY", error(R.id.birth_date_layout))
        // The address picker's zip field is validated along with the rest of the form.
        assertEquals("invalid", error(R.id.zipcode_layout))
        assertFalse(activity.isFinishing)
        // what was typed is offered again next time
        val again = open<AuthActivity>("auth/auth?type=register")
        assertEquals("lee@", again.findViewById<TextInputLayout>(R.id.email_layout).editText!!.text.toString())
    }

    @Test
    fun forgotPasswordTellsWhetherTheMailWasSent() {
        val activity = open<AuthActivity>("auth/auth?type=login")
        activity.type(R.id.login_text, "sam@example.com")
        activity.findViewById<View>(R.id.forgot_password).performClick()
        // The first email gets a confirmation that names it; the second gets a reply starting with
        // Sorry, which arrives later and so needs waitFor.
        assertTrue(activity.shownMessage().contains("sam@example.com"))
        activity.type(R.id.login_text, "nobody@example.com")
        activity.findViewById<View>(R.id.forgot_password).performClick()
        waitFor { activity.shownMessage().startsWith("Sorry") }
    }
}
