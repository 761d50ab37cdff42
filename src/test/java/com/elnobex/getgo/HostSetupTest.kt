/*
 * Checks the manifest's intent filters: each view link the screens send resolves to the activity
 * meant to handle it. No servers are started and no screen is opened.
 */
package com.elnobex.getgo

import android.content.Intent
import android.net.Uri
import com.elnobex.core.perks.PerksActivity
import com.elnobex.home.offers.AgeRestrictedOffersActivity
import com.elnobex.offers.ui.CouponDetailActivity
import com.elnobex.offers.ui.GoCouponsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HostSetupTest {

    @Test
    fun theRoutesTheScreensSendReachTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        // Takes the name of the activity that a view intent for this link resolves to; `!!` fails
        // the test if none does.
        fun screen(link: String) = app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)!!.activityInfo.name
        assertEquals(GoCouponsActivity::class.java.name, screen("sampleapp://app.example/offers/all"))
        assertEquals(CouponDetailActivity::class.java.name, screen("sampleapp://app.example/offer?id=c-1"))
        assertEquals(PerksActivity::class.java.name, screen("sampleapp://app.example/perks-challenge?offerId=ch-1"))
        // The link is built from a string resource with two coordinate arguments, in the same way
        // `HomeScreenTest` builds it.
        assertEquals(AgeRestrictedOffersActivity::class.java.name, screen(app.getString(R.string.age_restricted_offers_url, "40.0", "-80.0")))
    }
}
