/*
 * Assembles the home screen as one reactive list of ListItems, combining the signed-in user, CMS
 * slides and text blocks, coupons from couponPresenter, the perks balance and challenge alerts, ad
 * rows and a remote-config trigger into items. The init block starts the perks requests, the
 * location lookup for the age-restricted URL and, when enabled, the text-block fetch, then wires
 * the streams; fetchSlides, fetchAd and refreshCoupons feed their sources later. The behavior
 * processors offerItems, slides and textBlocks hold state that both the fetch callbacks and the
 * combined streams use. Taps leave through PublishSubjects and navigationEvents, and
 * navigationIntents turns slide and text-block clicks into intents.
 */
package com.elnobex.home

import android.app.Application
import android.content.Intent
import android.location.Location
import challengeitems.PerksChallengeAlert
import cj.CoreAccountItemRefreshPerksData as PerksAmountError
import cj.PerksAmountData as PerksAmount
import com.elnobex.commons.challengeAlert
import com.elnobex.commons.fetchChallengeAlerts
import com.elnobex.commons.hideAlert
import com.elnobex.commons.isProduction
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.lastLocation
import com.elnobex.commons.ui.Message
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
import com.elnobex.home.item.HomeScreenSlideItem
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
import ei.NavigationEvent
import errorhandling.ApiFailureHandler
import io.reactivex.disposables.Disposables
import logging.ErrorLogger
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function8
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import arrow.core.Option
import arrow.core.None
import arrow.core.Some
import navigation.DeepLinks
import org.threeten.bp.LocalDateTime
import perks.PerksChallengeOffer
import ui.AppSchedulers
import xi.ListItem
import yh.AdResponse
import java.util.concurrent.TimeUnit

class HomeViewModel(application: Application) : GetGoBaseViewModel(application) {

    /**
     * Only its emissions matter: items takes it as an input but ignores the value, so pushing to
     * it rebuilds the list and rereads the remote config flags checked inside.
     */
    val remoteConfigFlags: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    /**
     * Snapshot of the signed-in user; loading is true only in the seed value that userStates
     * starts with, before core.observeUser emits.
     */
    data class UserState(
        val loggedIn: Boolean,
        val hasMembership: Boolean,
        val loading: Boolean = false
    )

    class BadgeCount(val visible: Boolean, val countText: String)

    val slideClicks =
        PublishSubject.create<HomeScreenSlide>()

    val textBlockClicks = PublishSubject.create<TextOverImageBlock>()

    /**
     * Null deep links become empty strings before DeepLinks.intent, so each slide or text-block
     * click maps to one intent.
     */
    val navigationIntents: Observable<Intent> = Observable.merge(
        slideClicks.map { it.buttonDeepLink.orEmpty() },
        textBlockClicks.map { it.deepLink.orEmpty() }
    ).map { DeepLinks.intent(it) }

    /**
     * Used by the perks refresh row to handle a failed balance call, with a retry that starts a
     * new balance fetch.
     */
    val unauthorizedAuthHandler: ApiFailureHandler = UnauthorizedAuthHandler("Home Viewed", navigationEvents, false)
    /**
     * Its smallOfferItems feeds the coupon row, refreshCoupons asks it for coupons, and its
     * disposables are disposed in onCleared.
     */
    val couponPresenter = CouponPresenter(this)

    val ageRestrictedTaps = PublishSubject.create<Any>()

    val rxBannerTaps = PublishSubject.create<Any>()
    val groceryBannerTaps = PublishSubject.create<Any>()
    val offerFilterSelections = PublishSubject.create<Any>()
    /**
     * Each holds the latest perks request started in init; they start as empty disposables, so the
     * first dispose() before reassignment has nothing to cancel.
     */
    var perksRequestDisposable: Disposable = Disposables.empty()
    var perksChallengesDisposable: Disposable = Disposables.empty()

    val filterSubject = PublishSubject.create<String>()

    /**
     * A behavior subject, so late subscribers still get the URL built once the location lookup
     * finishes.
     */
    val ageRestrictedUrls = BehaviorSubject.create<String>()

    /** Whether the screen reader's touch exploration is on, as the screen found it. */
    val loadingState: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    val badgeCounts: Observable<BadgeCount>

    val membershipIdFlow: Flowable<String>

    /**
     * Ad rows pushed by FetchAdFromUrlConsumer; it has no default value, so items seeds it with an
     * empty list.
     */
    val offerItems: BehaviorProcessor<List<ListItem>>

    /**
     * Starts as an empty list, which items relies on because it does not seed this input with
     * startWith.
     */
    val textBlocks: BehaviorProcessor<List<TextOverImageBlock>>

    /**
     * Filled by FetchSlidesSuccessHandler after fetchSlides; with no default, visibleSlides seeds
     * it with an empty list.
     */
    val slides: BehaviorProcessor<List<HomeScreenSlide>>

    /**
     * Full ordered home list, rebuilt whenever any of its eight inputs emits.
     */
    val items: Flowable<List<ListItem>>

    init {
        // Falls back to a "manual" location when none arrives within three seconds
        val currentLocation = core.lastLocation()
            .timeout(3L, TimeUnit.SECONDS)
            .onErrorReturnItem(Location("manual"))
            .subscribeOn(AppSchedulers.computation)

        // Balance and challenge alerts are requested at once; both disposables are also registered
        // through addDisposable.
        perksRequestDisposable.dispose()
        perksRequestDisposable = core.perksProvider.getPerksBalance().also { addDisposable(it) }
        perksChallengesDisposable.dispose()
        perksChallengesDisposable = core.perksProvider.fetchChallengeAlerts().also { addDisposable(it) }

        // Text-over-image blocks are fetched only when this remote config flag is on; otherwise
        // textBlocks keeps its empty default.
        if (core.remoteConfig.getBoolean("home_screen_dato_cms_blocks_enabled")) {
            fetchTextOverImageBlocks()
        }

        // The empty onError is backed by onErrorReturnItem above, which turns timeouts and lookup
        // errors into the manual location with coordinates 0.0, so ageRestrictedUrls still gets a
        // URL in those cases.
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

        // Seeded with loading = true so consumers can tell an unknown user from a signed-out one;
        // the add-card and wallet banners and the empty-success coupon placeholders wait until it
        // is false.
        val userStates = core.observeUser()
            .map { UserState(it.isSome(), it.getOrNull()?.hasMembership() == true) }
            .startWith(UserState(false, false, true))

        // A count of 3 gives visible true and text "3"; a count of 0 gives visible false and text
        // "0".
        badgeCounts = core.appBoyManager.updates().map { BadgeCount(it > 0, it.toString()) }.toObservable()

        // Empty string when no user is signed in.
        membershipIdFlow = core.observeUser().map { it.getOrNull()?.rewardsMembershipId.orEmpty() }

        offerItems = BehaviorProcessor.create()

        textBlocks = BehaviorProcessor.createDefault(emptyList())

        slides = BehaviorProcessor.create()

        // Uses its own user stream seeded with loading false, and both inputs start with a value,
        // so this emits at once; the slides row is then Some with no slides until fetchSlides
        // delivers.
        val visibleSlides = Flowable.combineLatest(
            core.observeUser().map { UserState(it.isSome(), it.getOrNull()?.hasMembership() == true) }.startWith(UserState(false, false)),
            slides.startWith(emptyList<HomeScreenSlide>()),
            BiFunction<UserState, List<HomeScreenSlide>, List<HomeScreenSlide>> { userState, slideList ->
                val loggedIn = userState.loggedIn
                val hasMembership = userState.hasMembership
                // A slide is dropped if any of its flags matches the current state: for a
                // signed-in user without membership, slides with hideIfLoggedIn or
                // hideIfDoesNotHavePerksMembership are removed and the other two flags have no
                // effect.
                slideList.filter { slide ->
                    !(loggedIn && slide.hideIfLoggedIn ||
                        hasMembership && slide.hideIfHasPerksMembership ||
                        !loggedIn && slide.hideIfNotLoggedIn ||
                        !hasMembership && slide.hideIfDoesNotHavePerksMembership)
                }
            }
        )
        // Every slide item shares slideClicks, which navigationIntents turns into deep-link
        // intents.
        val slidesItem = visibleSlides.map<Option<HomeScreenSlidesItem>> { list -> Some(HomeScreenSlidesItem(list.map { HomeScreenSlideItem(it, slideClicks) })) }

        // Builds the horizontal coupon row or None; None makes items show GoCouponsLoadingItem
        // instead.
        val offersFiltered = Flowable.combineLatest(
            userStates,
            couponPresenter.smallOfferItems,
            BiFunction<UserState, LoadingResult<List<GoCouponSmallItem>>, Option<ListItem>> { userState, result ->
                val offers = result.getOrNull()
                // Case of a successful non-empty result. Example: 4 unclipped offers plus 3
                // placeholders make 7, and take(5) keeps the 4 offers and "Coming Soon!"; if every
                // offer is clipped, only the 3 placeholders show.
                if (result.isSuccess && offers?.isNotEmpty() == true) {
                    val offerList = ArrayList<ListItem>()
                    offerList.add(FirstEmptyItem())
                    val loggedIn = userState.loggedIn
                    val hasMembership = userState.hasMembership
                    // Only coupons that are not clipped yet
                    val unclipped = offers.filter {
                        // A null coupon or a null clipped value counts as unclipped.
                        it.coupon?.clipped == null || it.coupon?.clipped == false
                    }.toMutableList()
                    unclipped.addAll(
                        listOf(
                            createSoon(loggedIn, hasMembership, R.drawable.ic_salad, "Coming Soon!"),
                            createSoon(loggedIn, hasMembership, R.drawable.ic_burger_drink, "Coming Later"),
                            createSoon(loggedIn, hasMembership, R.drawable.ic_wrap, "Check Back")
                        )
                    )
                    offerList.addAll(unclipped.take(5))
                    // The row ends with a show-more tile; both it and the row's own callback emit
                    // "All" on offerFilterSelections.
                    offerList.add(GoCouponShowMoreItem("See All\nCoupons", { offerFilterSelections.onNext("All") }))
                    Some(GoHorizontalCouponsItem(offerList, { offerFilterSelections.onNext("All") }))
                } else if (!result.isFailure && !result.isLoading) {
                    // Success with an empty or null list: placeholders once the user state is
                    // known, otherwise None, so the loading row stays.
                    if (!userState.loading) emptyOffers(userState) else None
                } else if (result.isLoading) {
                    // Still loading gives None, which items renders as GoCouponsLoadingItem.
                    None
                } else {
                    // A failure shows the placeholders even while the user state is still loading.
                    emptyOffers(userState)
                }
            }
        )

        // Seven inputs are seeded with startWith and textBlocks has a default, so combineLatest
        // emits as soon as it is subscribed; after that, any single input emitting rebuilds the
        // whole list.
        items = Flowable.combineLatest(
            offerItems.startWith(emptyList<ListItem>()),
            slidesItem.startWith(None),
            offersFiltered.startWith(None),
            userStates,
            core.perksProvider.amountData.startWith(LoadingResult(None)),
            core.perksProvider.challengeAlert.startWith(None),
            remoteConfigFlags.startWith(false),
            textBlocks,
            Function8<List<ListItem>, Option<HomeScreenSlidesItem>, Option<ListItem>, UserState,
                LoadingResult<PerksAmount>, Option<PerksChallengeAlert>, Boolean, List<TextOverImageBlock>,
                List<ListItem>> { ads, slidesResource, offersResource, userState, amountData, challengeAlert, _, blocks ->
                ArrayList<ListItem>().apply {
                    // Order: leading empty item, the slides row (or a loading item until it
                    // exists), the perks section, the coupon row, the wallet banner, ads, the
                    // age-restricted banner, text blocks, the grocery and rx banners, and a
                    // closing separator.
                    add(FirstEmptyItem())
                    slidesResource.getOrNull()?.let { add(it) } ?: add(LoadingItem())
                    add(separator("top_0", 20.0))
                    // Users known to lack membership get the add-card banner; the else branch also
                    // runs while the user state is still loading, so perks items can appear before
                    // membership is known.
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
                        // A pending challenge alert comes first; its first callback accepts or
                        // dismisses and then opens the challenge, the second only hides and
                        // dismisses.
                        challengeAlert.getOrNull()?.let { alert ->
                            add(
                                PerksChallengeAlertItem(
                                    alert,
                                    {
                                        core.perksProvider.hideAlert(alert.challengeOfferId)
                                        // NEW and REMINDER alerts are accepted and every other
                                        // type is dismissed; on both paths the subscriber's
                                        // callback refetches challenge alerts.
                                        when (alert.type) {
                                            PerksChallengeAlertType.NEW, PerksChallengeAlertType.REMINDER -> {
                                                val accept = core.acceptPerksChallenge(alert.challengeOfferId)
                                                val subscriber = SingleCoreApiSubscriber<Option<PerksChallengeOffer>>(
                                                    this@HomeViewModel,
                                                    { addDisposable(core.perksProvider.fetchChallengeAlerts()) }
                                                )
                                                accept.subscribe(subscriber)
                                                addDisposable(subscriber)
                                            }
                                            else -> callDismissPerksChallengeAlert(alert)
                                        }
                                        // Navigation does not wait for the accept or dismiss
                                        // request; it fires right after that request is
                                        // subscribed.
                                        navigationEvents.onNext(
                                            NavigationEvent(
                                                DeepLinks.intent("perks-challenge?offerId=${alert.challengeOfferId}"),
                                                null
                                            )
                                        )
                                    },
                                    {
                                        core.perksProvider.hideAlert(alert.challengeOfferId)
                                        callDismissPerksChallengeAlert(alert)
                                    }
                                )
                            )
                        }
                        // The balance row, the refresh-on-error row and the loading row each come
                        // from their own check on the same LoadingResult.
                        amountData.getOrNull()?.let { amount ->
                            add(PerksAmountItem(amount, false, {
                                navigationEvents.onNext(NavigationEvent(DeepLinks.intent("perks-details"), null))
                            }))
                        }
                        amountData.exceptionOrNull()?.let { error ->
                            add(CoreAccountItemRefreshPerks(PerksAmountError(error), {
                                // The retry starts a new balance fetch through getPerksBalance and
                                // registers it via addDisposable.
                                unauthorizedAuthHandler.handleFailure(this@HomeViewModel, error, "fetch perks", retry = {
                                    addDisposable(core.perksProvider.getPerksBalance())
                                })
                            }))
                        }
                        if (amountData.isLoading) {
                            // Placeholder drawn with the perks amount layout while the balance
                            // loads; its callback does nothing.
                            add(OffersLoadingItem(R.layout.perks_amount_item, {}))
                        }
                        add(separator("top_2"))
                    }
                    // A ready coupon row is followed by a separator; None shows a coupon loading
                    // row in its place.
                    offersResource.getOrNull()?.let {
                        add(it)
                        add(separator("top_o1", 8.0))
                    } ?: add(GoCouponsLoadingItem("offers", { offerFilterSelections.onNext("All") }))
                    // The wallet banner needs a known user state and either membership or the
                    // home_always_visible_enabled flag.
                    if (!userState.loading &&
                        (userState.hasMembership || core.remoteConfig.getBoolean("home_always_visible_enabled"))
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
                    // Ad rows from offerItems, empty until something pushes to it.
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
                    // Each text block item shares textBlockClicks, which navigationIntents maps to
                    // intents.
                    addAll(blocks.map { TextOverImageBlockItem(it, textBlockClicks) })
                    // This flag is read while the list is built, not subscribed to, so a changed
                    // value shows only on the next rebuild, for example after a push to
                    // remoteConfigFlags.
                    if (core.remoteConfig.getBoolean("grocery_banner_enabled")) {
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

    private fun fetchTextOverImageBlocks() {
        // Results arrive on the main thread and go into textBlocks; failures are only logged and
        // textBlocks keeps its current value.
        val blocks = core.cms().textOverImageBlocks()
        val subscriber = SingleCoreApiSubscriber<List<TextOverImageBlock>>(
            this,
            {
                textBlocks.onNext(it)
            },
            {
                ErrorLogger.log(it, "unable to fetch text over image blocks")
            }
        )
        blocks.observeOn(AppSchedulers.main()).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /** Slides come from the CMS; failures are only logged, the slides shown stay. */
    fun fetchSlides() {
        // The success handler pushes the slides into slides, which visibleSlides filters by user
        // state.
        val subscriber = SingleCoreApiSubscriber(this, FetchSlidesSuccessHandler(this), FetchSlidesErrorHandler())
        core.cms().homeScreenSlides().observeOn(AppSchedulers.main()).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /** No ad network is part of this build, so the home screen gets no ad rows. */
    fun fetchAd() = FetchAdFromUrlConsumer(this, FetchAdTransform)(AdResponse(emptyList()))

    /** The loyalty card's screen: the card's barcode and the gift cards. */
    fun openGeacCardInbox() = navigationEvents.onNext(routeIntent("wallet"))

    /** The user's messages (Braze content cards). */
    fun openBrazeInbox() = navigationEvents.onNext(routeIntent("inbox"))

    /** Asks before leaving for grocery ordering; on yes, [onConfirm] gets the route to open. */
    fun displayGoToGroceryMessage(onConfirm: (Any?) -> Unit) = showMessage(
        Message.question(
            message = "Continue to grocery ordering?",
            positiveLabel = "Continue",
            positiveAction = { onConfirm("main/start-order") }
        )
    )

    /**
     * Passes the signed-in user's membership id, or an empty string when there is no user.
     */
    fun refreshCoupons() {
        couponPresenter.fetchUnclippedCoupons(core.getCurrentUser().getOrNull()?.rewardsMembershipId.orEmpty())
    }

    /**
     * The subscriber's callback refetches challenge alerts; registering it with addDisposable ties
     * the request to this view model.
     */
    fun callDismissPerksChallengeAlert(alert: PerksChallengeAlert) {
        val dismiss = core.dismissPerksChallengeAlert(alert.challengeOfferId)
        val subscriber = SingleCoreApiSubscriber<Option<PerksChallengeOffer>>(
            this,
            { addDisposable(core.perksProvider.fetchChallengeAlerts()) }
        )
        dismiss.subscribe(subscriber)
        addDisposable(subscriber)
    }

    /**
     * Builds a placeholder coupon tile with the given image and title; its three callbacks emit
     * "All" at once, request sign-in through rewardsIdRequests, or emit "All" after one second.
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
                couponPresenter.rewardsIdRequests.onNext("SIGN_IN")
            },
            {
                // delay with no scheduler runs on RxJava's computation scheduler, so this emission
                // arrives off the main thread.
                Single.just("All")
                    .delay(1, TimeUnit.SECONDS)
                    .subscribe { value, _ -> offerFilterSelections.onNext(value) }
            }
        )
    }

    /**
     * Always returns Some: a leading empty item, the three placeholders and the show-more tile,
     * the same row shown when no coupon is available.
     */
    fun emptyOffers(userState: UserState): Option<ListItem> {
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
        return Some(GoHorizontalCouponsItem(list, { offerFilterSelections.onNext("All") }))
    }

    /**
     * Height defaults to 16.0 and color to transparent; each call site passes its own id string.
     */
    fun separator(
        id: String,
        height: Double = 16.0,
        color: Int = android.R.color.transparent
    ): AccountItemSeparator {
        return AccountItemSeparator(color, height, null, null, null, id)
    }

    /**
     * Picks the production or staging string resource by core.isProduction() and formats latitude,
     * then longitude, into it.
     */
    fun getAgeRestrictedUrl(latitude: String, longitude: String): String {
        return if (core.isProduction()) {
            getApplication<Application>().getString(R.string.age_restricted_offers_url, latitude, longitude)
        } else {
            getApplication<Application>().getString(R.string.age_restricted_offers_url_staging, latitude, longitude)
        }
    }

    /**
     * couponPresenter keeps its own disposables field, which is disposed here after the base class
     * clean-up.
     */
    override fun onCleared() {
        super.onCleared()
        couponPresenter.disposables.dispose()
    }
}
