package com.elnobex.commons.cms

import android.graphics.Color
import com.elnobex.commons.ui.RewardsProgram
import com.elnobex.stubs.CmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatoCmsModelTest {
    private val server = CmsServer()
    private var preview = false
    private val cms = DatoCmsModel({ server.url() }, { preview })

    @After
    fun stop() = server.close()

    @Test
    fun homeSlidesWithDraftsOnlyInPreview() {
        val slides = cms.homeScreenSlides().blockingGet()
        assertEquals(listOf("welcome", "perks"), slides.map { it.slideId })
        assertTrue(slides[0].hideIfLoggedIn && !slides[0].hideIfNotLoggedIn)
        assertEquals(server.url() + "images/welcome.png", slides[0].imageUrl)
        preview = true
        assertEquals(listOf("welcome", "perks", "summer"), cms.homeScreenSlides().blockingGet().map { it.slideId })
    }

    @Test
    fun textBlocksAreVisibleOnesOfTheGivenPlacements() {
        assertEquals(listOf("Fresh this week", "Fuel perks"), cms.textOverImageBlocks().blockingGet().map { it.title })
        val block = cms.textOverImageBlocks(listOf("home_top")).blockingGet().single()
        assertEquals(listOf("home_top", "Fresh this week", "#FFFFFF", "#2E7D32"),
            listOf(block.placementId, block.title, block.textColor, block.backgroundColor))
    }

    @Test
    fun faqSectionsWithTheirQuestions() {
        val sections = cms.faq().blockingGet()
        assertEquals(listOf("Orders", "Gift cards"), sections.map { it.title })
        assertEquals(listOf(2, 1), sections.map { it.questions.size })
        assertEquals("Tap Start order and pick a store.", sections[0].questions[0].answer)
        assertFalse(sections[0].questions[0].`private`!!)
    }

    @Test
    fun switchFlowWithItsSlidesAndConfirmation() {
        val flow = cms.switchFlow().blockingGet()
        assertEquals(RewardsProgram.MY_PERKS_PRO, flow.targetRewardProgram)
        assertEquals(Color.parseColor("#0D47A1"), flow.backgroundColor)
        assertEquals(listOf("Earn faster", "Keep your rewards"), flow.slides.map { it.title })
        assertEquals(listOf("2x points", null), flow.slides[0].items.map { it.title })
        assertEquals("Fuel rewards every month.", flow.slides[0].items[1].description)
        assertEquals(Color.WHITE, flow.slides[1].textColor)
        assertEquals("Ready to switch?", flow.confirmationSlide.title)
        assertEquals(listOf("Switch", "Not now"), listOf(flow.confirmationPositiveButtonText, flow.confirmationNegativeButtonText))
    }

    @Test
    fun walletBannerAndLoadingImage() {
        val banner = cms.giftCardsWalletBanner().blockingGet()
        assertEquals(DatoCmsModel.GiftCardsWalletBanner("Buy a gift card", server.url() + "images/gift-card.png", "/main/gift", false), banner)
        assertEquals(server.url() + "images/loading.png", cms.fetchLoadingImageUrl().blockingGet())
    }

    @Test
    fun loyaltyContentOfThePerksScreen() {
        assertEquals(listOf(false, true), cms.loyaltyBenefits().blockingGet().map { it.displayAsProOnlyBenefit })
        assertEquals(2, cms.loyaltyFaqs().blockingGet().size)
        assertEquals("Activate", cms.loyaltyActivationCards().blockingGet().single().primaryButtonText)
        val content = cms.loyaltyStaticContent().blockingGet()
        assertEquals(listOf<Any>("2020-01-01", 6L, 100L, 1000L, 2.0), content.run {
            listOf(somePeriodStartIso, periodDurationInMonths, perksRequiredForReward, perksRequiredForPro, myPerksProMultiplier)
        })
    }

    @Test
    fun challengeOfTheCampaignElseTheGameTypesOwnAndMatchingGoals() {
        val summer = cms.loyaltyChallenge("summer-2024", "SPEND", listOf("produce"), emptyList(), emptyList()).blockingGet()
        assertEquals("Summer challenge", summer.loyaltyChallenge!!.header)
        assertEquals("New challenge", summer.loyaltyChallenge!!.alertNew!!.fragments.loyaltyChallengeAlert.title)
        assertEquals(listOf("Buy produce.", "Any purchase counts."), summer.goals.map { it.description })
        val other = cms.loyaltyChallenge("winter", "SPEND", emptyList(), emptyList(), listOf("acme")).blockingGet()
        assertEquals("Spend and earn", other.loyaltyChallenge!!.title)
        assertEquals(listOf("Buy Acme products.", "Any purchase counts."), other.goals.map { it.description })
    }
}
