/*
 * Opens FullScreenActivity through its full/url and full/message routes and checks what each one
 * shows. A URL is loaded, with JavaScript on, only for an allowed host over https. Otherwise
 * nothing loads, JavaScript stays off and the link is shown under an Unknown url header. The
 * known_hosts setting adds allowed hosts, and the page's WebViewClient sends tel: links to the
 * dialer. The message route shows its text and button, and back asks before closing.
 */
package com.elnobex.commons.ui.dialog

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.elnobex.commons.AppModel
import com.elnobex.commons.core.R
import com.elnobex.getgo.open
import com.elnobex.getgo.shownMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullScreenActivityTest {

    /**
     * Both query values are URI-encoded, so spaces, colons and slashes survive inside the route.
     */
    private fun openUrl(link: String) = open<FullScreenActivity>("full/url?title=${Uri.encode("Terms of Use")}&link=${Uri.encode(link)}")

    private val FullScreenActivity.webpage get() = findViewById<WebView>(R.id.webpage)

    @Test
    fun urlRouteLoadsAnAllowedHttpsPageWithItsTitle() {
        val activity = openUrl("https://shop.grocer.example/terms")

        assertEquals("https://shop.grocer.example/terms", shadowOf(activity.webpage).lastLoadedUrl)
        assertTrue(activity.webpage.settings.javaScriptEnabled)
        assertEquals("Terms of Use", activity.findViewById<TextView>(R.id.primary_header_title).text.toString())
        // tel: links open the dialer instead of loading in the page
        assertTrue(shadowOf(activity.webpage).webViewClient.shouldOverrideUrlLoading(activity.webpage, "tel:5551234"))
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)
        // without a dialer the link does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(shadowOf(activity.webpage).webViewClient.shouldOverrideUrlLoading(activity.webpage, "tel:5551234"))
    }

    @Test
    fun hostsOffTheListAndPlainHttpAreRefused() {
        // One host off the list and one allowed host over plain http; both are refused in the same
        // way.
        for (link in listOf("https://evil.example/terms", "http://shop.grocer.example/terms")) {
            val activity = openUrl(link)
            assertNull(shadowOf(activity.webpage).lastLoadedUrl)
            assertFalse(activity.webpage.settings.javaScriptEnabled)
            assertEquals("Unknown url", activity.shownMessage(R.id.header))
            assertEquals(link, activity.shownMessage())
        }
        // the known_hosts setting adds hosts
        AppModel.instance.settings.putString("known_hosts", "partner.example,")
        // The setting is read when a URL is opened, so the next openUrl already accepts the added
        // host.
        assertEquals("https://partner.example/a", shadowOf(openUrl("https://partner.example/a").webpage).lastLoadedUrl)
    }

    @Test
    fun messageRouteShowsItsTextAndBackAsksBeforeClosing() {
        val activity = open<FullScreenActivity>("full/message?title=Update&text=${Uri.encode("A new version is out")}&button=Update%20now")

        assertEquals("A new version is out", activity.findViewById<TextView>(R.id.message).text.toString())
        assertEquals("Update now", activity.findViewById<TextView>(com.elnobex.commons.R.id.updateButton).text.toString())
        // Back keeps the activity open and shows a confirmation instead.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("Do you want to close app", activity.shownMessage())
    }
}
