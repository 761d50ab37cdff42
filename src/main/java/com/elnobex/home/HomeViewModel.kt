package com.elnobex.home

import android.app.Application
import android.content.Intent
import android.location.Location
import ci.AuthErrorHandler
import cj.PerksAmount
import cj.PerksAmountError
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import com.elnobex.commons.ui.item.AccountItemSeparator
import com.elnobex.commons.ui.item.CoreAccountItemRefreshPerks
import com.elnobex.commons.ui.item.PerksAmountItem
import com.elnobex.commons.ui.recycler.item.FirstEmptyItem
import com.elnobex.commons.ui.recycler.item.LoadingItem
import com.elnobex.core.perks.challenge.model.PerksChallengeAlertType
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeAlertItem
import com.elnobex.getgo.home.R
import com.elnobex.home.item.HomeScreenSlidesItem
import com.elnobex.model.cms.HomeScreenSlide
import com.elnobex.model.cms.TextOverImageBlock
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.ui.CouponPresenter
import com.elnobex.offers.ui.items.GoCouponShowMoreItem
import com.elnobex.offers.ui.items.GoCouponSmallItem
import com.elnobex.offers.ui.items.GoCouponsLoadingItem
import com.elnobex.offers.ui.items.GoHorizontalCouponsItem
import com.elnobex.offers.ui.items.HomeScreenNavigateItem
import com.elnobex.offers.ui.items.HomeScreenNavigateRightIconItem
import com.elnobex.offers.ui.items.TextOverImageBlockItem
import com.elnobex.offers.ui.items.LoadingItem as OffersLoadingItem
import dk.LocationMapper
import dk.SlideUserStateMapper
import ei.NavigationEvent
import fl.DisposableFactory
import hp.a_2
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function8
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import jj.PerksChallengeResponse
import li.Resource
import li.ResourceLoading
import li.ResourceSuccess
import lj.PerksChallengeAlert
import mj.ApplicationStringMapper
import oh.SlidesItemMapper
import oh.UserInfoMapper
import om.ValueSubject
import org.threeten.bp.LocalDateTime
import pi.DeepLinks
import ui.AppSchedulers
import xh.AppCore
import xh.BadgeCountMapper
import xh.ClickIntentMapper
import xh.LocationErrorResume
import xh.SlideClickMapper
import xh.TextBlockClickMapper
import xh.UserStateMapper
import xi.ListItem
import java.util.concurrent.TimeUnit

/**
 * Assembles the home screen list from slides, coupons, perks, ads and CMS text blocks, and exposes
 * the click streams that the screen turns into navigation.
 */
class HomeViewModel(application: Application) : GetGoBaseViewModel(application) {

    val remoteConfigFlags: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    data class UserState(
        val loggedIn: Boolean,
        val hasMembership: Boolean,
        val loading: Boolean = false
    )

    class BadgeCount(val visible: Boolean, val countText: String)

    val slideClicks =
        PublishSubject.create<HomeScreenSlide>()

    val textBlockClicks = PublishSubject.create<TextOverImageBlock>()

    val navigationIntents: Observable<Intent> = Observable.merge(
        slideClicks.map(SlideClickMapper.INSTANCE),
        textBlockClicks.map(TextBlockClickMapper.INSTANCE)
    ).map(ClickIntentMapper.INSTANCE)

    val unauthorizedAuthHandler: AuthErrorHandler = UnauthorizedAuthHandler("Home Viewed", navigationEvents, false)
    val couponPresenter = CouponPresenter(this)

    val ageRestrictedTaps = PublishSubject.create<Any>()

    val rxBannerTaps = PublishSubject.create<Any>()
    val groceryBannerTaps = PublishSubject.create<Any>()
    val offerFilterSelections = PublishSubject.create<Any>()
    var perksRequestDisposable: Disposable = DisposableFactory.empty()
    var perksChallengesDisposable: Disposable = DisposableFactory.empty()

    val filterSubject = PublishSubject.create<String>()

    val ageRestrictedUrls = ValueSubject<String>()

    val badgeCounts: Observable<BadgeCount>

    val membershipIdFlow: Flowable<String>

    val offerItems: BehaviorProcessor<List<ListItem>>

    val textBlocks: BehaviorProcessor<List<TextOverImageBlock>>

    val slides: BehaviorProcessor<List<HomeScreenSlide>>

    val items: Flowable<List<ListItem>>

    /**
     * Nothing below is subscribed to yet except the location lookup and the fetches, so stream
     * ordering here only fixes which defaults exist before the first emission.
     */
    init {
        // Falls back to a "manual" location when none arrives within three seconds
        val currentLocation = AppCore.locationService().lastLocation
            .timeout(3L, TimeUnit.SECONDS)
            .map(LocationMapper.INSTANCE)
            .onErrorResumeNext(LocationErrorResume.INSTANCE)
            .onErrorReturnItem(Location("manual"))
            .subscribeOn(AppSchedulers.computation)

        // Disposing before reassigning keeps at most one perks fetch and one challenge fetch alive
        // per field; both results are also registered with the view model for clearing.
        perksRequestDisposable.dispose()
        perksRequestDisposable = core.services.perksProvider.fetchPerks().also { addDisposable(it) }
        perksChallengesDisposable.dispose()
        perksChallengesDisposable = core.services.perksProvider.fetchChallengeAlerts().also { addDisposable(it) }

        if (core.remoteConfig().isEnabled("home_screen_dato_cms_blocks_enabled")) {
            fetchTextOverImageBlocks()
        }

        addDisposable(
            currentLocation.subscribeBy(
                onError = { },
                onSuccess = { location ->
                    ageRestrictedUrls.onNext(
                        getAgeRestrictedUrl(location.latitude.toString(), location.longitude.toString())
                    )
                }
            )
        )

        // The loading placeholder lets the offers and items streams render before the first user
        // update, so banners that depend on membership stay hidden until it is known.
        val userStates = AppCore.userUpdates()
            .map(UserStateMapper.INSTANCE)
            .startWith(UserState(false, false, true))

        badgeCounts = AppCore.services.appBoyManager.updates().map(BadgeCountMapper.INSTANCE)

        membershipIdFlow = AppCore.userUpdates().map(ApplicationStringMapper(application, 1))

        AppCore.userUpdates().map(UserInfoMapper.INSTANCE)

        offerItems = BehaviorProcessor.create()

        textBlocks = BehaviorProcessor.createDefault(emptyList())

        slides = BehaviorProcessor.create()

        // Each source is seeded so combineLatest emits before both the user and the CMS slides
        // arrive; the first emission is therefore always an empty slide list.
        val visibleSlides = Flowable.combineLatest(
            AppCore.userUpdates().map(SlideUserStateMapper.INSTANCE).startWith(UserState(false, false)),
            slides.startWith(emptyList<HomeScreenSlide>()),
            BiFunction<UserState, List<HomeScreenSlide>, List<HomeScreenSlide>> { userState, slideList ->
                val loggedIn = userState.loggedIn
                val hasMembership = userState.hasMembership
                // A slide survives only if none of its four hide flags applies; for example a
                // logged-in member sees slides with neither hideIfLoggedIn nor
                // hideIfHasPerksMembership set.
                slideList.filter { slide ->
                    !(loggedIn && slide.hideIfLoggedIn ||
                        hasMembership && slide.hideIfHasPerksMembership ||
                        !loggedIn && slide.hideIfNotLoggedIn ||
                        !hasMembership && slide.hideIfDoesNotHavePerksMembership)
                }
            }
        )
        val slidesItem = visibleSlides.map(SlidesItemMapper(this))

        val offersFiltered = Flowable.combineLatest(
            userStates,
            couponPresenter.couponItems,
            BiFunction<UserState, LoadingResult<List<GoCouponSmallItem>>, Resource<ListItem>> { userState, result ->
                val offers = result.getOrNull()
                // An empty successful coupon list falls through to the second branch rather than
                // building a carousel with only placeholders.
                if (result.isSuccess && offers?.isNotEmpty() == true) {
                    val offerList = ArrayList<ListItem>()
                    offerList.add(FirstEmptyItem())
                    val loggedIn = userState.loggedIn
                    val hasMembership = userState.hasMembership
                    // Only coupons that are not clipped yet
                    val unclipped = offers.filter {
                        // A coupon with no clipped value counts as unclipped, as does one with no
                        // coupon at all.
                        it.coupon?.clipped == null || it.coupon?.clipped == false
                    }.toMutableList()
                    unclipped.addAll(
                        listOf(
                            createSoon(loggedIn, hasMembership, R.drawable.ic_salad, "Coming Soon!"),
                            createSoon(loggedIn, hasMembership, R.drawable.ic_burger_drink, "Coming Later"),
                            createSoon(loggedIn, hasMembership, R.drawable.ic_wrap, "Check Back")
                        )
                    )
                    // The three placeholders are appended after real coupons, so at most five
                    // cards show: with two unclipped coupons the row is two coupons plus three
                    // placeholders.
                    offerList.addAll(unclipped.take(5))
                    offerList.add(GoCouponShowMoreItem("See All\nCoupons", { offerFilterSelections.onNext("All") }))
                    ResourceSuccess(GoHorizontalCouponsItem(offerList, { offerFilterSelections.onNext("All") }))
                } else if (!result.isFailure && !result.isLoading) {
                    // A finished, non-failed result is shown as placeholders only once the user is
                    // known; while the user is still loading the row stays in the loading state.
                    if (!userState.loading) emptyOffers(userState) else ResourceLoading
                } else {
                    emptyOffers(userState)
                }
            }
        )

        // Every source except textBlocks is given a start value here, and textBlocks already has
        // an empty default, so the list renders immediately; the remote config boolean only forces
        // a rebuild when it changes.
        items = Flowable.combineLatest(
            offerItems.startWith(emptyList<ListItem>()),
            slidesItem.startWith(ResourceLoading),
            offersFiltered.startWith(ResourceLoading),
            userStates,
            core.services.perksProvider.perksAmount.startWith(LoadingResult(ResourceLoading)),
            core.services.perksProvider.challengeAlert.startWith(ResourceLoading),
            remoteConfigFlags.startWith(false),
            textBlocks,
            Function8<List<ListItem>, Resource<HomeScreenSlidesItem>, Resource<ListItem>, UserState,
                LoadingResult<PerksAmount>, Resource<PerksChallengeAlert>, Boolean, List<TextOverImageBlock>,
                List<ListItem>> { ads, slidesResource, offersResource, userState, amountData, challengeAlert, _, blocks ->
                ArrayList<ListItem>().apply {
                    add(FirstEmptyItem())
                    // Slides come wrapped in a resource; until data exists a generic loading row
                    // holds the slot.
                    slidesResource.data?.let { add(it) } ?: add(LoadingItem())
                    add(separator("top_0", 20.0))
                    // The add-card banner shows only for a known user without membership; members
                    // and loading users get the perks section instead, so the two never appear
                    // together.
                    if (!userState.loading && !userState.hasMembership) {
                        add(
                            HomeScreenNavigateItem(
                                R.drawable.banner_white_with_border,
                                R.color.black,
                                R.drawable.ic_perks_big,
                                application.getString(R.string.home_fragment_add_adv_card),
                                null, false, false, true,
                                {
                                    navigationEvents.onNext(
                                        NavigationEvent(DeepLinks.intent("account/card/advertisement"), 1027)
                                    )
                                }
                            )
                        )
                        add(separator("top_0a", 8.0))
                    } else {
                        challengeAlert.ifSuccess { alert ->
                            add(
                                PerksChallengeAlertItem(
                                    alert,
                                    {
                                        // The alert is hidden locally first, so it leaves the list
                                        // before the accept or dismiss call returns.
                                        AppCore.services.perksProvider.hideAlert(alert.challengeOfferId)
                                        when (alert.type) {
                                            PerksChallengeAlertType.NEW, PerksChallengeAlertType.REMINDER -> {
                                                // New and reminder alerts are accepted, every other
                                                // type is dismissed; either way the alerts are
                                                // fetched again on success and the user is sent to
                                                // the challenge.
                                                val accept = AppCore.services.acceptPerksChallenge(alert.challengeOfferId)
                                                val subscriber = SingleCoreApiSubscriber<Resource<PerksChallengeResponse>>(
                                                    this@HomeViewModel,
                                                    { AppCore.services.perksProvider.fetchChallengeAlerts() }
                                                )
                                                accept.subscribe(subscriber)
                                                addDisposable(subscriber)
                                            }
                                            else -> callDismissPerksChallengeAlert(alert)
                                        }
                                        navigationEvents.onNext(
                                            NavigationEvent(
                                                DeepLinks.intent("perks-challenge?offerId=${alert.challengeOfferId}"),
                                                null
                                            )
                                        )
                                    },
                                    {
                                        AppCore.services.perksProvider.hideAlert(alert.challengeOfferId)
                                        callDismissPerksChallengeAlert(alert)
                                    }
                                )
                            )
                        }
                        amountData.onSuccess { amount ->
                            add(PerksAmountItem(amount, false, {
                                navigationEvents.onNext(NavigationEvent(DeepLinks.intent("perks-details"), null))
                            }))
                        }
                        amountData.onFailure { error ->
                            add(CoreAccountItemRefreshPerks(PerksAmountError(error), {
                                // Retrying goes through the unauthorized handler, so an auth error
                                // can lead to sign-in before the perks are refreshed.
                                unauthorizedAuthHandler.handleError(this@HomeViewModel, error, onRetry = {
                                    addDisposable(core.services.perksProvider.refresh(this@HomeViewModel, {}))
                                })
                            }))
                        }
                        amountData.onLoading {
                            add(OffersLoadingItem(R.layout.perks_amount_item, {}))
                        }
                        add(separator("top_2"))
                    }
                    offersResource.data?.let {
                        add(it)
                        add(separator("top_o1", 8.0))
                    } ?: add(GoCouponsLoadingItem("offers", { offerFilterSelections.onNext("All") }))
                    // The wallet banner needs a known user, and then either membership or the
                    // always-visible remote flag.
                    if (!userState.loading &&
                        (userState.hasMembership || core.remoteConfig().isEnabled("home_always_visible_enabled"))
                    ) {
                        add(
                            HomeScreenNavigateItem(
                                R.drawable.banner_white_with_border,
                                R.color.black,
                                R.drawable.ic_home_wallet,
                                application.getString(R.string.home_fragment_go_to_wallet),
                                "See Your Gift Cards", false, false, false,
                                { navigationEvents.onNext(NavigationEvent(DeepLinks.intent("wallet"), null)) }
                            )
                        )
                    }
                    addAll(ads)
                    add(
                        HomeScreenNavigateRightIconItem(
                            R.drawable.banner_blue_with_border,
                            R.color.white,
                            R.drawable.ic_21_blue_res,
                            application.getString(R.string.home_fragment_age_restricted_offers_title),
                            null, false, false,
                            { ageRestrictedTaps.onNext(Any()) }
                        )
                    )
                    addAll(blocks.map { TextOverImageBlockItem(it, textBlockClicks) })
                    // The remote flag is read on each rebuild, not observed, so a change only
                    // shows after another source emits.
                    if (core.remoteConfig().isEnabled("grocery_banner_enabled")) {
                        add(
                            HomeScreenNavigateItem(
                                R.drawable.banner_white_with_border,
                                R.color.black,
                                R.drawable.ic_ge_new_logo,
                                "", null, false, true, false,
                                { groceryBannerTaps.onNext(Any()) }
                            )
                        )
                    }
                    add(
                        HomeScreenNavigateItem(
                            R.drawable.banner_white_with_border,
                            R.color.black,
                            R.drawable.ic_rx_pms_3,
                            "", null, false, false, false,
                            { rxBannerTaps.onNext(Any()) }
                        )
                    )
                    add(separator("bottom_last", 8.0))
                }
            }
        )
    }

    /**
     * Blocks are delivered on the main thread; on failure textBlocks keeps its last list,
     * initially empty.
     */
    private fun fetchTextOverImageBlocks() {
        val blocks = core.cms().textOverImageBlocks()
        val subscriber = SingleCoreApiSubscriber<List<TextOverImageBlock>>(
            this,
            {
                textBlocks.onNext(it)
            },
            {
                a_2.f(it, "unable to fetch text over image blocks")
            }
        )
        blocks.observeOn(AppSchedulers.main()).subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun refreshCoupons() {
        // With no current user an empty membership id is passed.
        couponPresenter.fetchUnclippedCoupons(AppCore.currentUser().value?.rewardsMembershipId.orEmpty())
    }

    fun callDismissPerksChallengeAlert(alert: PerksChallengeAlert) {
        val dismiss = AppCore.services.dismissPerksChallengeAlert(alert.challengeOfferId)
        val subscriber = SingleCoreApiSubscriber<Resource<PerksChallengeResponse>>(
            this,
            { AppCore.services.perksProvider.fetchChallengeAlerts() }
        )
        dismiss.subscribe(subscriber)
        addDisposable(subscriber)
    }

    /**
     * Builds a placeholder coupon card; every placeholder shares the id "soon1" and never expires.
     */
    fun createSoon(
        isSignedIn: Boolean,
        hasMembership: Boolean,
        imageRes: Int,
        title: String
    ): GoCouponSmallItem {
        return GoCouponSmallItem(
            imageRes,
            Coupon(
                null,
                "More Coupons are on the Way!",
                "",
                0,
                LocalDateTime.MAX,
                "soon1",
                "",
                emptyList(),
                null,
                "",
                title,
                false
            ),
            isSignedIn, hasMembership,
            { offerFilterSelections.onNext("All") },
            {
                couponPresenter.couponClicks.onNext("SIGN_IN")
            },
            {
                // The filter selection is sent one second after the tap; this subscription is not
                // added to the view model's disposables.
                Single.just("All")
                    .delay(1, TimeUnit.SECONDS)
                    .subscribe { value, _ -> offerFilterSelections.onNext(value) }
            }
        )
    }

    /**
     * Used when coupons fail or are empty: three placeholders and a show-more card, reported as
     * success so no loading row shows.
     */
    fun emptyOffers(userState: UserState): Resource<ListItem> {
        val list = ArrayList<ListItem>()
        list.add(FirstEmptyItem())
        val loggedIn = userState.loggedIn
        val hasMembership = userState.hasMembership
        list.addAll(
            listOf(
                createSoon(loggedIn, hasMembership, R.drawable.ic_salad, "Coming Soon!"),
                createSoon(loggedIn, hasMembership, R.drawable.ic_burger_drink, "Coming Later"),
                createSoon(loggedIn, hasMembership, R.drawable.ic_wrap, "Check Back"),
                GoCouponShowMoreItem("See All\nCoupons", { offerFilterSelections.onNext("All") })
            )
        )
        return ResourceSuccess(GoHorizontalCouponsItem(list, { offerFilterSelections.onNext("All") }))
    }

    fun separator(
        id: String,
        height: Double = 16.0,
        color: Int = android.R.color.transparent
    ): AccountItemSeparator {
        return AccountItemSeparator(color, height, null, null, null, id)
    }

    /**
     * Both strings take latitude then longitude as format arguments; the manual fallback location
     * supplies its default coordinates.
     */
    fun getAgeRestrictedUrl(latitude: String, longitude: String): String {
        return if (AppCore.isProduction()) {
            getApplication<Application>().getString(R.string.age_restricted_offers_url, latitude, longitude)
        } else {
            getApplication<Application>().getString(R.string.age_restricted_offers_url_staging, latitude, longitude)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The presenter's disposables are separate from the view model's, so they are cleared
        // here.
        couponPresenter.disposables.dispose()
    }
}
