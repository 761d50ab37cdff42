package com.elnobex.commons.ui.auth

import android.app.Activity
import android.widget.EditText
import com.elnobex.account.openRoute
import com.elnobex.account.shownMessage
import com.elnobex.account.startOnApiStub
import com.elnobex.account.waitFor
import com.elnobex.commons.AppModel
import com.elnobex.commons.R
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
    private val api = startOnApiStub()

    @After
    fun stopTheStub() = api.stop()

    private fun AuthActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun signIn(password: String): AuthActivity = openRoute(AuthActivity::class.java, "auth/auth?type=login").apply {
        type(R.id.login_text, "dana@example.com")
        type(R.id.password_text, password)
        findViewById<android.view.View>(R.id.login_button).performClick()
    }

    @Test
    fun theRightPasswordSignsInAndEndsTheFlow() {
        val activity = signIn("perks-2024")
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Dana", AppModel.instance.getCurrentUser().getOrNull()!!.firstName)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        val activity = signIn("guess")
        assertEquals("Invalid email or password", activity.shownMessage())
        assertFalse(activity.isFinishing)
        assertTrue(AppModel.instance.getCurrentUser().isNone())
    }
}
