package com.elnobex.getgo

import androidx.fragment.app.Fragment
import com.elnobex.account.AccountFragment
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.home.HomeFragment
import com.elnobex.offers.startApp
import com.elnobex.offers.waitFor
import com.elnobex.stubs.CmsServer
import com.elnobex.storeselector.SelectStoreFragment
import navigation.DeepLinks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStubServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val api = ApiStubServer().start()
    private val cms = CmsServer()

    @Before
    fun startOnTheStubs() = startApp("QRAPHQL_API_URL" to api.url, DatoCmsModel.ENDPOINT_KEY to cms.url())

    @After
    fun stopTheStubs() {
        api.stop()
        cms.close()
    }

    private fun MainActivity.shown(): Fragment? = waitFor { supportFragmentManager.fragments.firstOrNull(Fragment::isVisible) }

    @Test
    fun theTabsStartOnHomeAndFollowTheBottomBar() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(HomeFragment::class.java, main.shown()!!.javaClass)

        main.binding.bottomNavigation.selectedItemId = R.id.bottom_nav_item_account
        assertEquals(AccountFragment::class.java, waitFor { main.shown() as? AccountFragment }.javaClass)
        // Home is not kept while another tab shows
        assertNull(main.supportFragmentManager.findFragmentByTag(BottomNav.HOME.fragmentTag))
    }

    @Test
    fun aDeepLinkSelectsItsTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.newIntent(DeepLinks.intent("main/locations"))
        waitFor { main.get().shown() as? SelectStoreFragment }
        assertEquals(R.id.bottom_nav_item_locations, main.get().binding.bottomNavigation.selectedItemId)
    }
}
