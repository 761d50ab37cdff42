/*
 * Tests the developer settings screen. It checks that saved endpoints are stored and the app
 * restarts on them; that the hidden developer section opens after five header taps and keeps the
 * preview, log level and theme choices; and that the deep-link tester starts its link. Choices are
 * read back from the local repository and AppModel, so each assertion checks what was stored, not
 * only what the screen shows. The theme is process-wide, so the test sets it back to the system
 * default.
 */
package com.elnobex.account

import android.view.View
import android.widget.EditText
import com.elnobex.account.deeplink.TestDeepLinkActivity
import androidx.appcompat.app.AppCompatDelegate
import com.elnobex.commons.AppModel
import com.elnobex.commons.core.R as CoreR
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val stubs = StubServers()

    @After
    fun stopTheStub() = stubs.stop()

    /**
     * Reads a value straight from the local repository the screen writes to.
     */
    private fun store(key: String) = AppModel.instance.localRepository.getString(key, "")

    @Test
    fun theChosenEndpointsAreKeptAndTheAppStartsAgainOnThem() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The field fills in asynchronously from the current setting.
        waitFor { activity.binding.endpointUrl.text.isNotEmpty() }
        // The field shows the stub's URL, the endpoint the app is running on.
        assertEquals(stubs.api.url, activity.binding.endpointUrl.text.toString())

        activity.binding.endpointUrl.setText("http://127.0.0.1:1/api")
        activity.binding.datoCmsEndpointUrl.setText("http://127.0.0.1:2/cms")
        activity.binding.saveEndpoint.performClick()
        // Saving restarts the app by starting the main activity.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("com.elnobex.getgo.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        // The API endpoint is read back through AppModel, and the cms endpoint from the store
        // under the key DatoCmsModel uses.
        assertEquals("http://127.0.0.1:1/api", AppModel.instance.getApiUrl())
        assertEquals("http://127.0.0.1:2/cms", store(DatoCmsModel.ENDPOINT_KEY))
    }

    @Test
    fun developerSectionsPreviewLogLevelAndThemeAreKept() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val binding = activity.binding
        // The section is hidden until it is unlocked.
        assertEquals(View.GONE, binding.settingsEndpointContainer.visibility)
        // Five taps on the header's secondary action unlock the section.
        repeat(5) { binding.settingsHeader.findViewById<View>(CoreR.id.primary_header_secondary_action).performClick() }
        assertEquals(View.VISIBLE, binding.settingsEndpointContainer.visibility)

        binding.datoCmsPreviewContainer.performClick()
        // The switch turns on asynchronously after the tap.
        waitFor { binding.datoCmsPreviewEnabled.isChecked }
        // The flag is stored as the string "true".
        assertEquals("true", store(DatoCmsModel.PREVIEW_ENABLED_KEY))

        binding.infoRg.performClick()
        // The tap alone stores the level; there is no save step.
        assertEquals(4, AppModel.instance.getLogLevel())

        // The listener is built directly and called with the choice's key, as the theme picker
        // would call it.
        SettingsActivity.ThemeChangeListener(activity).invoke("dark")
        assertEquals("dark", store("night_mode"))
        // Besides storing the choice, the listener applies it to AppCompatDelegate at once.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // the theme is the app's for the whole run: back to the device's
        SettingsActivity.ThemeChangeListener(activity).invoke("system")
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theDeepLinkTesterRunsALink() {
        val tester = Robolectric.buildActivity(TestDeepLinkActivity::class.java).setup().get()
        // The tester's field exists only once its layout is in place, so the test polls for it.
        waitFor { tester.findViewById<EditText>(R.id.url_edit_text) != null }
        // The field starts filled with a search link.
        assertEquals("sampleapp://app.example/main/search", tester.findViewById<EditText>(R.id.url_edit_text).text.toString())
        tester.findViewById<View>(R.id.run_button).performClick()
        // Running starts a view intent with the field's link as its data.
        assertEquals("sampleapp://app.example/main/search", shadowOf(tester).nextStartedActivity.dataString)
    }
}
