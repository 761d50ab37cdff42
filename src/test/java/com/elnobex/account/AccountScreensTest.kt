/*
 * Exercises the contact, change-password and update-profile screens in Robolectric against the
 * stub servers. Each test types into fields, clicks the screen's button, and checks the message,
 * view-model state or result the screen ends with. The contact form works signed out; the other
 * two need a signed-in user, so those tests sign in before building their activity. Outcomes are
 * read back from the stub afterwards, by signing in with the new password or by fetching the user
 * again.
 */
package com.elnobex.account

import android.app.Activity
import android.view.View
import com.elnobex.commons.AppModel
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.shownMessage
import com.elnobex.getgo.signIn
import com.elnobex.getgo.type
import com.elnobex.getgo.waitFor
import oh.SendFormFailure
import oh.SendFormSuccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Stopped after each test; one test stops it early to make the send fail.
     */
    private val stubs = StubServers()

    @After
    fun stopTheStub() = stubs.stop()

    /**
     * performClick runs the view's click listener synchronously.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun aSignedOutVisitorSendsTheContactForm() {
        val activity = open<ContactUsActivity>("account/contactus")
        activity.type(R.id.login_text, "pat@example.com")
        activity.type(R.id.message_text, "Where is my order?")
        activity.click(R.id.submit_message_button)
        // The thank-you text is the message for a successful send.
        assertEquals(activity.getString(R.string.thank_you_msg_for_contact_us), activity.shownMessage())
        assertTrue(activity.viewModel.sendFormStatus.value is SendFormSuccess)
    }

    @Test
    fun aContactFormThatCantBeSentIsNotThanked() {
        val activity = open<ContactUsActivity>("account/contactus")
        activity.type(R.id.login_text, "pat@example.com")
        activity.type(R.id.message_text, "Where is my order?")
        // With the stub down, the send request cannot reach a server, so the form ends in
        // SendFormFailure.
        stubs.stop()
        activity.click(R.id.submit_message_button)
        // The thank-you text must not show for a failed send.
        assertNotEquals(activity.getString(R.string.thank_you_msg_for_contact_us), activity.shownMessage())
        assertTrue(activity.viewModel.sendFormStatus.value is SendFormFailure)
    }

    @Test
    fun theContactFormShowsWhatIsWrongAndSendsNothing() {
        val activity = open<ContactUsActivity>("account/contactus")
        activity.type(R.id.login_text, "pat@")
        activity.type(R.id.phone_number, "412555")
        // The message field is left empty, so all three fields fail at once.
        activity.click(R.id.submit_message_button)
        val binding = activity.binding
        assertEquals("Enter a valid email address", binding.loginTextLayout.error)
        assertEquals("Enter a 10-digit phone number", binding.phoneNumberLayout.error)
        assertEquals("Tell us how we can help", binding.messageTextLayout.error)
        // Typing into a field clears its error right away, without another submit.
        activity.type(R.id.message_text, "Hello")
        assertNull(binding.messageTextLayout.error)
        // The status is still null: a form that fails validation sends nothing, so no status is
        // posted.
        assertNull(activity.viewModel.sendFormStatus.value)
    }

    @Test
    fun theSignedInUserChangesThePassword() {
        signIn("dana@example.com", "perks-2024")
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        activity.type(R.id.current_password_text, "perks-2024")
        activity.type(R.id.password_text, "Perks-2025")
        // The one-symbol box is ticked as the new password is typed, before any submit.
        assertTrue(activity.binding.oneSymbol.isChecked)
        activity.click(R.id.change_pass_button)
        // The screen finishes only once the change goes through, so the test waits for that.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Signing in with the new password shows the stub stored it.
        assertEquals("Dana", signIn("dana@example.com", "Perks-2025").firstName)
    }

    @Test
    fun aWrongCurrentPasswordIsRefused() {
        signIn("dana@example.com", "perks-2024")
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        activity.type(R.id.current_password_text, "guess")
        activity.type(R.id.password_text, "Perks-2025")
        activity.click(R.id.change_pass_button)
        // The wrong current password is refused, and the screen shows that error.
        assertEquals("The current password is wrong", activity.shownMessage())
    }

    @Test
    fun theSignedInUserUpdatesTheProfile() {
        signIn("dana@example.com", "perks-2024")
        val activity = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()
        // The button stays disabled until the user's profile has loaded into the fields.
        waitFor { activity.binding.updateProfileButton.isEnabled }
        assertEquals("Dana", activity.binding.firstName.text.toString())
        assertEquals("04/12/1988", activity.binding.birthDate.text.toString())
        activity.type(R.id.first_name, "Danielle")
        activity.type(R.id.phone_number, "(412) 555-0199")
        activity.click(R.id.update_profile_button)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The user is fetched again from the stub, so this checks what was saved rather than what
        // the form shows.
        val user = AppModel.instance.fetchUserResult().blockingGet().getOrThrow().user
        // The phone number comes back as its 10 digits, with the punctuation stripped.
        assertEquals(listOf("Danielle", "4125550199"), listOf(user.firstName, user.phoneNumber.prettyNumber))
    }
}
