/*
 * Tests the home tab against the stub API and CMS, with CMS blocks turned on by a setting. `home`
 * hosts a `HomeFragment` in a bare activity, and `slides` and `cards` turn its list into slide ids
 * and carousel cards that are easy to compare. The coupon carousel shows placeholder cards while
 * coupons load, so waits go on until a real coupon id (`c-…`) appears. What the list holds depends
 * on which user is signed in and which coupons that user has already clipped.
 */
package com.elnobex.home

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import challengeitems.PerksChallengeAlert
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.item.PerksAmountItem
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.cancelSpinnerAfterGc
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeAlertItem
import com.elnobex.home.item.HomeScreenSlidesItem
import com.elnobex.home.offers.AgeRestrictedOffersActivity
import com.elnobex.offers.ui.items.GoCouponShowMoreItem
import com.elnobex.offers.ui.items.GoCouponSmallItem
import com.elnobex.offers.ui.items.GoHorizontalCouponsItem
import com.elnobex.offers.ui.items.TextOverImageBlockItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * The setting is passed at start-up, so the CMS blocks are on from the first load.
     */
    private val stubs = StubServers("home_screen_dato_cms_blocks_enabled" to "true", cms = true)

    @After
    fun stopTheStubs() = stubs.stop()

    /**
     * `commitNow` adds the fragment at once, so its adapter can be read right after this returns.
     */
    private fun home() = HomeFragment().also {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Expects exactly one slides row and returns its slides' ids in order.
     */
    private fun HomeFragment.slides() = adapter.currentList.filterIsInstance<HomeScreenSlidesItem>().single().homeScreenSlideItems.map { it.homeScreenSlide.slideId }

    /** The carousel's coupon cards: coupon ids, and the titles of the placeholders (alone while the coupons load). */
    private fun HomeFragment.cards() = adapter.currentList.filterIsInstance<GoHorizontalCouponsItem>().singleOrNull()?.list
        ?.filterIsInstance<GoCouponSmallItem>()?.map { if (it.coupon!!.externalId == "soon1") it.coupon!!.summary else it.coupon!!.externalId }

    @Test
    fun homeShowsTheCmsSlidesAndBlocksThePerksAndTheCouponCarouselOfASignedInUser() {
        signIn("dana@example.com", "perks-2024")
        val home = home()

        // Waits past the loading placeholders until real coupons show, then checks their order.
        assertEquals(listOf("c-106", "c-104", "c-105", "c-102", "c-101"), waitFor { home.cards()?.takeIf { it.any { card -> card.startsWith("c-") } } })
        assertEquals(listOf("perks"), waitFor { home.slides().takeIf { it.isNotEmpty() } })
        val rows = home.adapter.currentList
        assertEquals(listOf("Fresh this week", "Fuel perks"), rows.filterIsInstance<TextOverImageBlockItem>().map { it.textOverImageBlock.title })
        // The carousel ends with a "show more" card.
        assertTrue(rows.filterIsInstance<GoHorizontalCouponsItem>().single().list.last() is GoCouponShowMoreItem)
        // a member's perks: the points and the alert of a new challenge
        waitFor { home.adapter.currentList.filterIsInstance<PerksAmountItem>().singleOrNull() }
        // The alert row's data is the new challenge `ch-1`.
        assertEquals("ch-1", (home.adapter.currentList.filterIsInstance<PerksChallengeAlertItem>().single().data as PerksChallengeAlert).challengeOfferId)
    }

    @Test
    fun theAgeRestrictedOffersPageOpensUnderALoadingSpinnerThatLeavesItWhenCancelled() {
        val link = RuntimeEnvironment.getApplication().getString(com.elnobex.getgo.R.string.age_restricted_offers_url, "40.0", "-80.0")
        val offers = Robolectric.buildActivity(AgeRestrictedOffersActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // The activity must finish once its spinner is cancelled.
        cancelSpinnerAfterGc()
        assertTrue(offers.isFinishing)
    }

    @Test
    fun slidesFollowTheirHideFlags() {
        val home = home()
        // signed out: only the slide asking to sign in
        assertEquals(listOf("welcome"), waitFor { home.slides().takeIf { it.isNotEmpty() } })
        // signed in without a loyalty card: neither the sign-in slide nor the members' one
        signIn("sam@example.com", "letmein-42")
        // The second user has no loyalty card, so no slide is left to show.
        waitFor { home.slides().takeIf { it.isEmpty() } }
    }

    @Test
    fun comingSoonCardsFillTheCarouselAfterTheCouponsLeftToClip() {
        signIn("dana@example.com", "perks-2024")
        // Four coupons are clipped before the home opens, which leaves two unclipped coupons. The
        // three coming-soon cards, shown by their summaries, fill the rest of the carousel after
        // them.
        listOf("c-101", "c-102", "c-103", "c-104").forEach { AppModel.instance.remoteService.clipCoupon(it).blockingGet() }
        val home = home()
        assertEquals(listOf("c-106", "c-105", "Coming Soon!", "Coming Later", "Check Back"), waitFor { home.cards()?.takeIf { it.any { card -> card.startsWith("c-") } } })
    }
}
