/*
 * Tests the main screen's bottom-bar tabs against the stub API and CMS. Tabs are switched by
 * setting the bar's selected item or by delivering a deep link to the running activity. `shown`
 * polls for the first visible fragment, so fragment transactions can finish before the test checks
 * anything. The order tab's test signs in by hand, then answers the sign-in request, then checks
 * the web page and its auth cookie.
 */
package com.elnobex.getgo

import android.app.Activity
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.elnobex.account.AccountFragment
import com.elnobex.giftcards.GiftCardsFragment
import com.elnobex.home.HomeFragment
import navigation.DeepLinks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val stubs = StubServers(cms = true)

    @After
    fun stopTheStubs() = stubs.stop()

    /**
     * Waits until some fragment is visible and returns the first one.
     */
    private fun MainActivity.shown(): Fragment? = waitFor { supportFragmentManager.fragments.firstOrNull(Fragment::isVisible) }

    @Test
    fun theTabsStartOnHomeAndFollowTheBottomBar() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(HomeFragment::class.java, main.shown()!!.javaClass)

        // Setting the selected item has the same effect as tapping that tab.
        main.binding.bottomNavigation.selectedItemId = R.id.bottom_nav_item_account
        // `waitFor` returns the fragment once the cast succeeds, so this also waits for the tab
        // switch.
        assertEquals(AccountFragment::class.java, waitFor { main.shown() as? AccountFragment }.javaClass)
        // Home is not kept while another tab shows
        assertNull(main.supportFragmentManager.findFragmentByTag(BottomNav.HOME.fragmentTag))
    }

    @Test
    fun aLinkToATabReachesTheRunningMainScreenAndSelectsTheTab() {
        // The controller is kept so a new intent can be delivered to this same running activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val link = DeepLinks.intent("main/gift")
        assertEquals(MainActivity::class.java.name, main.get().packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // Delivers the link as a new intent to the running activity, not to a fresh one.
        main.newIntent(link)
        waitFor { main.get().shown() as? GiftCardsFragment }
        assertEquals(R.id.bottom_nav_item_gift_cards, main.get().binding.bottomNavigation.selectedItemId)
    }

    @Test
    fun signingInFromTheStartOrderTabLoadsTheOrderPageWithTheCookie() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNavigation.selectedItemId = R.id.bottom_nav_item_start_order
        waitFor { main.findViewById<View>(R.id.login_prompt_login_button)?.takeIf { it.isShown } }.performClick()
        // The sign-in screen was started for a result; its link asks for the login type.
        val signIn = shadowOf(main).nextStartedActivityForResult
        assertEquals("type=login", signIn.intent.data!!.query)
        // The user is signed in directly, then the activity receives `RESULT_OK` as if the sign-in
        // screen had finished.
        signIn("dana@example.com", "perks-2024")
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        val page = waitFor { main.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } }
        // The cookie must start with the auth name followed by 36 hex digits or dashes.
        assertTrue(CookieManager.getInstance().getCookie(page).matches(Regex("GEMobileAuth=[0-9a-f-]{36}.*")))
        // the signed-in page loads no plain-http parts
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.findViewById<WebView>(R.id.web_view).settings.mixedContentMode)
    }
}
