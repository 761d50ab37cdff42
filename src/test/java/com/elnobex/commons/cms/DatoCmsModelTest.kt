/*
 * Reads home slides, the loading image and loyalty challenges from a DatoCmsModel pointed at a
 * local CmsServer. The model receives its endpoint and its preview flag as lambdas. Changing the
 * preview field between calls therefore changes the next request without building a new model.
 */
package com.elnobex.commons.cms

import com.elnobex.stubs.CmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatoCmsModelTest {
    private val server = CmsServer()
    private var preview = false
    /**
     * Both lambdas are read when a request is made: server.url() once the server is running, and
     * preview as the test changes it.
     */
    private val cms = DatoCmsModel({ server.url() }, { preview })

    @After
    fun stop() = server.close()

    @Test
    fun homeSlidesWithDraftsOnlyInPreview() {
        val slides = cms.homeScreenSlides().blockingGet()
        assertEquals(listOf("welcome", "perks"), slides.map { it.slideId })
        assertTrue(slides[0].hideIfLoggedIn && !slides[0].hideIfNotLoggedIn)
        // Image paths come back resolved against the server's base URL.
        assertEquals(server.url() + "images/welcome.png", slides[0].imageUrl)
        preview = true
        // With preview on, a draft slide appears after the published ones.
        assertEquals(listOf("welcome", "perks", "summer"), cms.homeScreenSlides().blockingGet().map { it.slideId })
    }

    @Test
    fun loadingImage() {
        assertEquals(server.url() + "images/loading.png", cms.fetchLoadingImageUrl().blockingGet())
    }

    @Test
    fun challengeOfTheCampaignElseTheGameTypesOwn() {
        // A campaign id that has its own challenge returns that challenge; the second call's
        // campaign has none, so the challenge of the SPEND game type comes back instead.
        val summer = cms.loyaltyChallenge("summer-2024", "SPEND", listOf("produce"), emptyList(), emptyList()).blockingGet()
        assertEquals("Summer challenge", summer.loyaltyChallenge!!.header)
        assertEquals("New challenge", summer.loyaltyChallenge!!.alertNew!!.fragments.loyaltyChallengeAlert.title)
        assertEquals(listOf("Buy produce.", "Any purchase counts."), summer.goals.map { it.description })
        val other = cms.loyaltyChallenge("winter", "SPEND", emptyList(), emptyList(), emptyList()).blockingGet()
        assertEquals("Spend and earn", other.loyaltyChallenge!!.title)
    }
}
