/*
 * Tests the past-orders screen with only the stub API. A signed-in user's route loads the order
 * web page, with an auth cookie set for it and the screen's title on show.
 */
package com.elnobex.home.offers

import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.home.R
import com.elnobex.getgo.open
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderHistoryTest {
    private val stubs = StubServers()

    @After
    fun stopTheStub() = stubs.stop()

    @Test
    fun pastOrdersLoadTheOrderPageWithTheUsersAuthCookie() {
        signIn("dana@example.com", "perks-2024")
        val activity = open<OrderHistory>("past-orders")

        val web = activity.findViewById<WebView>(R.id.web_view)
        // `waitFor` returns the loaded URL once the web view has one.
        assertEquals("https://shop.grocer.example/order/", waitFor { shadowOf(web).lastLoadedUrl })
        // The cookie must start with the auth name followed by 36 hex digits or dashes.
        assertTrue(CookieManager.getInstance().getCookie("https://shop.grocer.example/order/").matches(Regex("GEMobileAuth=[0-9a-f-]{36}.*")))
        assertEquals("Order History", activity.findViewById<TextView>(R.id.header_title).text.toString())
    }
}
