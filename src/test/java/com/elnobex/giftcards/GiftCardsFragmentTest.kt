/*
 * Tests the gift-card shop screen against the stub API, CMS and wallet, where the wallet accepts
 * the access tokens the API issues. A signed-in user gets the shop page loaded with a token cookie
 * that the API can map back to that user. A signed-out user gets a sign-in prompt in place of the
 * page.
 */
package com.elnobex.giftcards

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.elnobex.commons.AppModel
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GiftCardsFragmentTest {
    /**
     * The wallet stub is needed here, because the shop's cookie carries a token the wallet side
     * takes.
     */
    private val stubs = StubServers(cms = true, wallet = true)

    @After
    fun stop() = stubs.stop()

    private fun openShop() = Robolectric.buildActivity(GiftCardsActivity::class.java).setup().get()

    @Test
    fun theShopPageLoadsWithTheWalletTokenAsItsCookie() {
        signIn("dana@example.com", "perks-2024")
        // The shop page's start URL comes from this setting, which is put in place before the
        // screen opens.
        AppModel.instance.settings.putString("gift_cards_start_url", "https://gifts.grocer.example/start")
        val shop = openShop()
        val page = shop.findViewById<WebView>(R.id.web_view)
        waitFor { shadowOf(page).lastLoadedUrl != null }

        assertEquals("https://gifts.grocer.example/start", shadowOf(page).lastLoadedUrl)
        // the cookie named by the settings (here their default) carries a token the API issued to the user; its
        // attributes make it a secure cookie of that domain, not cookies of their own
        val cookie = CookieManager.getInstance().getCookie("https://shop.grocer.example")
        // Exactly one cookie is set for the shop domain.
        assertEquals(1, cookie.split(";").size)
        // With the cookie's name removed, the value is a token that the stub API says belongs to
        // `user-1`.
        assertEquals("user-1", stubs.api.accessTokenOwner(cookie.removePrefix("ge_mobile_auth=")))
        // The cookie is not sent over plain http, which shows it is marked secure.
        assertNull(CookieManager.getInstance().getCookie("http://shop.grocer.example"))
    }

    @Test
    fun aSignedOutUserIsAskedToSignIn() {
        signIn("dana@example.com", "perks-2024")
        // Signed in and then out, so the screen sees a signed-out user.
        AppModel.instance.signOut().blockingGet()
        val shop = openShop()
        waitFor { shop.findViewById<View>(R.id.login_prompt_group).visibility == View.VISIBLE }
        assertNull(shadowOf(shop.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        shop.findViewById<View>(R.id.login_prompt_login_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("sampleapp://app.example/auth/auth?type=login", shadowOf(shop).nextStartedActivity.dataString)
    }
}
