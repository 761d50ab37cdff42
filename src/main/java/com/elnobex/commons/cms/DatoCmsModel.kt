/*
 * Fetches the app's CMS content through GraphQL and turns each answer into the app's own models.
 * Each public query goes through fetch, which on subscription takes the Apollo client for the
 * endpoint read at that moment, and fails when the answer carries no data. The cached Apollo
 * client and the OkHttp client it uses are shared across calls. Where a required record is absent,
 * the mapping fails the Single with NoSuchElementException.
 */
package com.elnobex.commons.cms

import android.graphics.Color
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.rx2.Rx2Apollo
import com.elnobex.commons.core.Money
import com.elnobex.commons.ui.PerksDataFromDatoCms
import com.elnobex.commons.ui.RewardsProgram
import com.elnobex.core.perks.common.model.PerksSwitchFlow
import com.elnobex.core.perks.common.model.PerksSwitchFlowSlide
import com.elnobex.core.perks.common.model.PerksSwitchFlowSlideItem
import com.elnobex.datocms.DatoCmsQuery
import com.elnobex.datocms.FetchFaqQuery
import com.elnobex.datocms.FetchGiftCardWalletBannerQuery
import com.elnobex.datocms.FetchHomeScreenSlidesQuery
import com.elnobex.datocms.FetchLoyaltyActivationCardsQuery
import com.elnobex.datocms.FetchLoyaltyBenefitsQuery
import com.elnobex.datocms.FetchLoyaltyChallengesQuery
import com.elnobex.datocms.FetchLoyaltyFaqQuery
import com.elnobex.datocms.FetchLoyaltySwitchFlowQuery
import com.elnobex.datocms.FetchMobileImageQuery
import com.elnobex.datocms.FetchTextOverImageBlocksQuery
import com.elnobex.datocms.StaticContent
import com.elnobex.datocms.fragment.SwitchFlowSlide
import com.elnobex.model.cms.HomeScreenSlide
import com.elnobex.model.cms.TextOverImageBlock
import io.reactivex.Single
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * The content CMS's GraphQL client. The endpoint is read on every call (the Apollo client is
 * rebuilt when it changes); with preview on, each request also asks for draft records.
 */
class DatoCmsModel(
    private val endpoint: () -> String,
    private val previewEnabled: () -> Boolean
) {
    /**
     * The wallet's banner to the gift-card shop tab; only an active banner is given.
     */
    data class GiftCardsWalletBanner(
        val title: String,
        val imageUrl: String?,
        val deepLink: String,
        val external: Boolean
    )

    /**
     * Built once and shared by every Apollo client this class builds, so a changed endpoint keeps
     * the same interceptor and connection pool.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            /**
             * When preview is off, the original request is passed on untouched, so no header with
             * a false value is ever sent; the switch is read per request, so a change takes effect
             * without a new client.
             */
            chain.proceed(if (previewEnabled()) request.newBuilder().header(PREVIEW_HEADER, "true").build() else request)
        }
        .build()

    /**
     * Only read and written inside the synchronized apolloClient(); null until the first query
     * subscribes.
     */
    private var apolloClient: ApolloClient? = null

    @Synchronized
    private fun apolloClient(): ApolloClient {
        // toHttpUrl throws on a malformed endpoint; since this runs inside fetch's defer, that
        // throw reaches the subscriber as an error instead of escaping the call.
        val url = endpoint().toHttpUrl()
        // Compared as parsed HttpUrl values: the same endpoint reuses the cached client, and a
        // different one builds and caches a new client.
        return apolloClient?.takeIf { it.serverUrl == url }
            ?: ApolloClient.builder().serverUrl(url).okHttpClient(okHttpClient).build().also { apolloClient = it }
    }

    // A response without data (GraphQL errors only) fails with the first error's message.
    private fun <D : Operation.Data> fetch(query: DatoCmsQuery<D>): Single<D> =
        Single.defer { Rx2Apollo.from(apolloClient().query(query)).singleOrError() }
            .map { it.data ?: throw ApolloException(it.errors?.firstOrNull()?.message ?: "no data") }

    /**
     * Absent hide flags count as false through the == true checks.
     */
    fun homeScreenSlides(): Single<List<HomeScreenSlide>> =
        fetch(FetchHomeScreenSlidesQuery()).map { data ->
            data.allGetgoHomeScreenSlides.map {
                HomeScreenSlide(
                    it.slideId, it.image?.webp, it.buttonText, it.buttonDeepLink,
                    it.hideIfLoggedIn == true, it.hideIfHasPerksMembership == true,
                    it.hideIfNotLoggedIn == true, it.hideIfDoesNotHavePerksMembership == true
                )
            }
        }

    /** Visible blocks; with placementIds only those placed there, else all of them. */
    fun textOverImageBlocks(placementIds: List<String>? = null): Single<List<TextOverImageBlock>> =
        fetch(FetchTextOverImageBlocksQuery(Input.fromNullable(placementIds))).map { data ->
            data.allTextOverImageBlocks.map {
                TextOverImageBlock(
                    it.placementId, it.title, it.description, it.buttonText, it.deepLink,
                    it.backgroundImage?.webp, it.textColor?.hex, it.backgroundColor?.hex
                )
            }
        }

    /**
     * An answer without the faq record or its sections gives an empty list rather than an error.
     */
    fun faq(): Single<List<FetchFaqQuery.Section>> = fetch(FetchFaqQuery()).map { it.faq?.sections.orEmpty() }

    fun giftCardsWalletBanner(): Single<GiftCardsWalletBanner> =
        fetch(FetchGiftCardWalletBannerQuery()).map { data ->
            val banner = data.giftCardWalletBanner?.takeIf { it.active == true }
                ?: throw NoSuchElementException("no active gift card wallet banner")
            // The deep link and external flag are fixed here; the CMS record only supplies the
            // title and image, and an absent title becomes an empty string.
            GiftCardsWalletBanner(banner.title.orEmpty(), banner.image?.url, "/main/gift", false)
        }

    fun fetchLoadingImageUrl(): Single<String> =
        fetch(FetchMobileImageQuery()).map {
            // Without an image URL the Single fails rather than giving an empty string.
            it.mobileImage?.image?.url ?: throw NoSuchElementException("no loading image")
        }

    fun switchFlow(): Single<PerksSwitchFlow> =
        fetch(FetchLoyaltySwitchFlowQuery()).map { data ->
            val flow = data.loyaltySwitchFlow ?: throw NoSuchElementException("no loyalty switch flow")
            // Read once and passed to every slide, the confirmation slide included.
            // Color.parseColor throws IllegalArgumentException on an unparseable value, which
            // fails the Single; absent colors fall back to black text on a white background.
            val textColor = flow.textColor?.value?.let(Color::parseColor) ?: Color.BLACK
            // A missing confirmation slide or target program throws at !!, and a program name
            // matching no RewardsProgram constant fails valueOf; detailsAdConfig turns any such
            // error into None.
            PerksSwitchFlow(
                uniqueName = flow.id.orEmpty(),
                backgroundTopImageUrl = flow.backgroundTopImage?.url.orEmpty(),
                backgroundColor = flow.backgroundColor?.value?.let(Color::parseColor) ?: Color.WHITE,
                textColor = textColor,
                disclaimer = flow.disclaimer.orEmpty(),
                disclaimerMarkdown = flow.disclaimerMarkdown.orEmpty(),
                buttonText = flow.buttonText.orEmpty(),
                slides = flow.slides.map { it.fragments.switchFlowSlide.toPerksSwitchFlowSlide(textColor) },
                confirmationPositiveButtonText = flow.confirmationPositiveButtonText.orEmpty(),
                confirmationNegativeButtonText = flow.confirmationNegativeButtonText.orEmpty(),
                confirmationSlide = flow.confirmationSlide!!.fragments.switchFlowSlide.toPerksSwitchFlowSlide(textColor),
                targetRewardProgram = RewardsProgram.valueOf(flow.targetRewardProgram!!)
            )
        }

    /**
     * Null entries in the slide's items are dropped before mapping; absent texts and image URLs
     * become empty strings, while the bottom text and item titles pass through as given.
     */
    private fun SwitchFlowSlide.toPerksSwitchFlowSlide(textColor: Int) = PerksSwitchFlowSlide(
        logoImage?.logoImageUrl.orEmpty(),
        title.orEmpty(),
        items.orEmpty().filterNotNull().map { PerksSwitchFlowSlideItem(it.image?.imageUrl.orEmpty(), it.title, it.description.orEmpty()) },
        bottomText,
        textColor
    )

    fun loyaltyBenefits(): Single<List<FetchLoyaltyBenefitsQuery.AllLoyaltyBenefit>> =
        fetch(FetchLoyaltyBenefitsQuery()).map { it.allLoyaltyBenefits }

    fun loyaltyFaqs(): Single<List<FetchLoyaltyFaqQuery.AllLoyaltyFaq>> =
        fetch(FetchLoyaltyFaqQuery()).map { it.allLoyaltyFaqs }

    fun loyaltyActivationCards(): Single<List<FetchLoyaltyActivationCardsQuery.AllLoyaltyActivationCard>> =
        fetch(FetchLoyaltyActivationCardsQuery()).map { it.allLoyaltyActivationCards }

    /**
     * The challenge of the campaign (or the game type's general one) and the texts of the goals
     * for these categories and brands (an empty list matches only the general goals).
     */
    fun loyaltyChallenge(
        campaignId: String?,
        gameType: String,
        externalCategoryIds: List<String>,
        getgoCategories: List<String>,
        brandIds: List<String>
    ): Single<FetchLoyaltyChallengesQuery.Data> = fetch(
        FetchLoyaltyChallengesQuery(
            Input.fromNullable(campaignId), gameType, Input.optional(externalCategoryIds),
            Input.optional(getgoCategories), Input.optional(brandIds)
        )
    )

    fun loyaltyStaticContent(): Single<PerksDataFromDatoCms> =
        fetch(StaticContent()).map { data ->
            val content = data.loyaltyStaticContent ?: throw NoSuchElementException("no loyalty static content")
            // Every field is required through !!, so a record missing any one of them fails the
            // Single; the reward amount is wrapped in Money.
            PerksDataFromDatoCms(
                content.periodStart!!, content.periodDurationInMonths!!, content.perksRequiredForReward!!,
                Money(content.myPerksReward!!), content.perksRequiredForPro!!, content.myPerksProMultiplier!!
            )
        }

    companion object {
        /** Settings the app reads the endpoint and the developer screen's preview switch from. */
        const val ENDPOINT_KEY = "DATO_CMS_API_URL"
        const val PREVIEW_ENABLED_KEY = "DATO_CMS_PREVIEW_ENABLED"
        const val DEFAULT_ENDPOINT = "https://graphql.datocms.com/"

        /** The CMS's request header that adds unpublished (draft) records to the answers. */
        const val PREVIEW_HEADER = "X-Include-Drafts"
    }
}
