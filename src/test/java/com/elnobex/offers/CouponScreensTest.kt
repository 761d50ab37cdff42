/*
 * Robolectric tests that drive the coupon screens against stub servers. They cover the catalog's
 * first page with a category filter and a sort, a coupon opened by its route and clipped, where
 * the clip button sends users who cannot clip, and the expiry text on a coupon card. Each test
 * instance builds its own StubServers, which is stopped after the test, and the screen tests sign
 * in before opening a route because the clip button depends on the user.
 */
package com.elnobex.offers

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.model.CouponQuery
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
import com.elnobex.offers.ui.CouponDetailActivity
import com.elnobex.offers.ui.CouponSortView
import com.elnobex.offers.ui.FilterCouponsDialog
import com.elnobex.offers.ui.GoCouponFragment
import com.elnobex.offers.ui.GoCouponsActivity
import com.elnobex.offers.ui.items.CategoryCouponItem
import com.elnobex.offers.ui.items.GoCouponTailItem
import com.elnobex.offers.ui.items.GoOfferTailItemView
import offers.OfferModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import xi.ItemAdapter

@RunWith(RobolectricTestRunner::class)
class CouponScreensTest {
    private val stubs = StubServers()

    @After
    fun stopTheStub() = stubs.stop()

    @Test
    fun catalogShowsAPageThenFiltersByACategoryAndSorts() {
        signIn("dana@example.com", "perks-2024")
        val activity = open<GoCouponsActivity>("eCoupons")
        val list = activity.findViewById<RecyclerView>(R.id.offers_list)
        // Reads the adapter's current list, keeps only coupon tail items and maps them to external
        // ids; the !! fails the test on a tail item without a coupon.
        fun shown() = (list.adapter as ItemAdapter).currentList.filterIsInstance<GoCouponTailItem>().map { it.coupon!!.externalId }

        // takeIf yields null until the whole list equals this order, so a partial or differently
        // ordered page keeps the wait going.
        waitFor { shown().takeIf { it == listOf("c-106", "c-104", "c-105", "c-102", "c-101", "c-103") } }
        // Calls the Household item's onClicked on the dialog's shared list directly rather than
        // clicking a view.
        waitFor { FilterCouponsDialog.shared.currentList.filterIsInstance<CategoryCouponItem>().find { it.category.category == "Household" } }.onClicked()
        // The filter keeps the first page's relative order: c-104 came before c-103 there.
        waitFor { shown().takeIf { it == listOf("c-104", "c-103") } }

        waitFor { OfferModule.model.availableSortOptions().takeIf { it.isNotEmpty() } }
        activity.findViewById<View>(R.id.sort).performClick()
        // single() needs exactly one fragment, and popup!! needs the sort click to have opened the
        // popup.
        val sortView = (activity.supportFragmentManager.fragments.single() as GoCouponFragment).popup!!.contentView as CouponSortView
        waitFor { (0 until sortView.childCount).map { sortView.getChildAt(it) as TextView }.find { it.text == "Expires soon" } }.performClick()
        // Expires soon puts c-103 ahead of c-104, the reverse of the filtered order.
        waitFor { shown().takeIf { it == listOf("c-103", "c-104") } }
        assertEquals("Expires soon", activity.findViewById<TextView>(R.id.sort).text.toString())
    }

    @Test
    fun aCouponOpensFromItsRouteAndClippingMarksItClipped() {
        signIn("dana@example.com", "perks-2024")
        val activity = open<CouponDetailActivity>("offer?id=c-102")
        waitFor { activity.findViewById<TextView>(R.id.title).text.takeIf { it == "Buy one, get one free sparkling water" } }
        val clip = waitFor { activity.findViewById<TextView>(R.id.clip_button).takeIf { it.visibility == View.VISIBLE } }

        clip.performClick()
        waitFor { activity.findViewById<View>(R.id.clipped_button).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, clip.visibility)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // the API keeps it among the user's clipped coupons
        val clipped = OfferModule.model.searchCoupons(CouponQuery("", clipped = true)).blockingGet().coupons
        assertEquals(listOf("c-102"), clipped.map { it.externalId })
    }

    @Test
    fun theClipButtonSendsSignedOutUsersToSignInAndUsersWithoutACardToGetOne() {
        for ((user, text, route) in listOf(
            Triple(null, "Sign in to clip", "/auth/auth?type=login"),
            Triple("sam@example.com", "Get a loyalty card to clip", "/account/card/advertisement")
        )) {
            // A null user skips signIn, so the first case opens the coupon without signing in; the
            // second signs in a user whose expected text says there is no loyalty card.
            user?.let { signIn(it, "letmein-42") }
            val activity = open<CouponDetailActivity>("offer?id=c-101")
            val clip = waitFor { activity.findViewById<TextView>(R.id.clip_button).takeIf { it.text == text } }
            clip.performClick()
            val next = shadowOf(activity).nextStartedActivityForResult
            // Joins path and query as path?query: /auth/auth with type=login gives
            // /auth/auth?type=login, and without a query the path stands alone.
            assertEquals(route, next.intent.data!!.path + next.intent.data!!.query?.let { "?$it" }.orEmpty())
        }
    }

    @Test
    fun couponCardsTellTheDayTheyExpire() {
        val card = GoOfferTailItemView(RuntimeEnvironment.getApplication())
        fun expiry(date: LocalDateTime): String {
            // Only the date changes between calls; the other arguments stay the same.
            val coupon = Coupon(null, "", "", 0, date, "c-1", "", emptyList(), null, "", "A coupon", false)
            card.bind(GoCouponTailItem(coupon = coupon, userLogin = true, hasMembership = true, onClicked = {}, onSignInClicked = {}, onClipClicked = {}))
            return card.binding.couponExp.text.toString()
        }
        // A date today at 23:59 shows as Today with a 12-hour time; another date shows as M/d/yy,
        // so 2031-03-31 gives 3/31/31.
        assertEquals("Exp: Today 11:59 PM", expiry(LocalDate.now().atTime(23, 59)))
        assertEquals("Exp: 3/31/31", expiry(LocalDateTime.of(2031, 3, 31, 23, 59)))
    }
}
