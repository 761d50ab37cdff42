package com.elnobex.home.offers

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import com.elnobex.getgo.home.R
import com.elnobex.offers.open
import com.elnobex.offers.signIn
import com.elnobex.offers.startApp
import com.elnobex.offers.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStubServer

@RunWith(RobolectricTestRunner::class)
class StartOrderTest {
    private val api = ApiStubServer().start()

    @Before
    fun startOnTheStub() = startApp("QRAPHQL_API_URL" to api.url)

    @After
    fun stopTheStub() = api.stop()

    @Test
    fun pastOrdersLoadTheOrderPageWithTheUsersAuthCookie() {
        signIn("dana@example.com", "perks-2024")
        val activity = open<OrderHistory>("past-orders")

        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals("https://shop.grocer.example/order/", waitFor { shadowOf(web).lastLoadedUrl })
        assertTrue(CookieManager.getInstance().getCookie("https://shop.grocer.example/order/").matches(Regex("GEMobileAuth=[0-9a-f-]{36}.*")))
        assertEquals("Order History", activity.findViewById<TextView>(R.id.header_title).text.toString())
    }

    @Test
    fun aSignedOutUserIsAskedToSignIn() {
        val activity = open<OrderHistory>("past-orders")
        val login = waitFor { activity.findViewById<View>(R.id.login_prompt_login_button).takeIf { it.visibility == View.VISIBLE } }
        login.performClick()
        assertEquals("type=login", shadowOf(activity).nextStartedActivity.data!!.query)
    }
}
