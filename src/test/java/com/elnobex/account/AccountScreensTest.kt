package com.elnobex.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.elnobex.commons.AppModel
import oh.SendFormSuccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val api = startOnApiStub()

    @After
    fun stopTheStub() = api.stop()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun signIn() = AppModel.instance.signIn("dana@example.com", "perks-2024", false, false, null).blockingGet()

    @Test
    fun aSignedOutVisitorSendsTheContactForm() {
        val activity = openRoute(ContactUsActivity::class.java, "account/contactus")
        activity.type(R.id.login_text, "pat@example.com")
        activity.type(R.id.message_text, "Where is my order?")
        activity.click(R.id.submit_message_button)
        assertEquals(activity.getString(R.string.thank_you_msg_for_contact_us), activity.shownMessage())
        assertTrue(activity.viewModel.sendFormStatus.value is SendFormSuccess)
    }

    @Test
    fun theContactFormShowsWhatIsWrongAndSendsNothing() {
        val activity = openRoute(ContactUsActivity::class.java, "account/contactus")
        activity.type(R.id.login_text, "pat@")
        activity.type(R.id.phone_number, "412555")
        activity.click(R.id.submit_message_button)
        val binding = activity.binding
        assertEquals("Enter a valid email address", binding.loginTextLayout.error)
        assertEquals("Enter a 10-digit phone number", binding.phoneNumberLayout.error)
        assertEquals("Tell us how we can help", binding.messageTextLayout.error)
        activity.type(R.id.message_text, "Hello")
        assertNull(binding.messageTextLayout.error)
        assertNull(activity.viewModel.sendFormStatus.value)
    }

    @Test
    fun theSignedInUserChangesThePassword() {
        signIn()
        val activity = open(ChangePasswordActivity::class.java)
        activity.type(R.id.current_password_text, "perks-2024")
        activity.type(R.id.password_text, "Perks-2025")
        assertTrue(activity.binding.oneSymbol.isChecked)
        activity.click(R.id.change_pass_button)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Dana", AppModel.instance.signIn("dana@example.com", "Perks-2025", false, false, null).blockingGet().firstName)
    }

    @Test
    fun aWrongCurrentPasswordIsRefused() {
        signIn()
        val activity = open(ChangePasswordActivity::class.java)
        activity.type(R.id.current_password_text, "guess")
        activity.type(R.id.password_text, "Perks-2025")
        activity.click(R.id.change_pass_button)
        assertEquals("The current password is wrong", activity.shownMessage())
    }

    @Test
    fun theSignedInUserUpdatesTheProfile() {
        signIn()
        val activity = open(UpdateProfileActivity::class.java)
        waitFor { activity.binding.updateProfileButton.isEnabled }
        assertEquals("Dana", activity.binding.firstName.text.toString())
        assertEquals("04/12/1988", activity.binding.birthDate.text.toString())
        activity.type(R.id.first_name, "Danielle")
        activity.type(R.id.phone_number, "(412) 555-0199")
        activity.click(R.id.update_profile_button)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val user = AppModel.instance.fetchUserResult().blockingGet().getOrThrow().user
        assertEquals(listOf("Danielle", "4125550199"), listOf(user.firstName, user.phoneNumber.prettyNumber))
    }
}
