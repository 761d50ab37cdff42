/*
 * Turns coupon search results and the signed-in user into list items for small and tall coupon
 * views, category filter chips and paged results, and starts coupon searches and clips. Searches
 * go through fetchCoupons into OfferModule.model, whose observed search results feed
 * searchResults, smallOfferItems and tallOfferItems through combineLatest. searchResults also
 * pushes the categories of each successful search into categoriesSubject, which drives
 * categoryFilterItems. User actions leave through the couponClicks, rewardsIdRequests and errors
 * subjects. The clipped-only toggle lives both in a BehaviorSubject and in the local repository
 * under "show_clipped", and setClippedOnly updates the subject before it builds the next query.
 * Every subscription made here is added to disposables.
 */
package com.elnobex.offers.ui

import arrow.core.None as Loading
import arrow.core.Option as State
import arrow.core.Some as Success
import category.CategoryFilter as Filter
import com.elnobex.commons.AppModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.toBundle
import com.elnobex.model.User
import com.elnobex.offers.R
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.model.CouponCategoryFacet
import com.elnobex.offers.model.CouponQuery
import com.elnobex.offers.model.CouponSearch
import com.elnobex.offers.model.CouponSortAndFilter
import com.elnobex.offers.model.CouponSortOption
import com.elnobex.offers.ui.items.GoCouponSmallItem
import com.elnobex.offers.ui.items.GoCouponTailItem
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import listing.PagedCoupons
import offers.OfferModule
import ui.AppSchedulers
import ui.RxConsumers
import xi.SpinnerRequest as RequestOptions
import xi.Subscription

/**
 * The unchecked casts below re-type a non-success search value to the state type each stream
 * emits; coreApi is passed to every SingleCoreApiSubscriber created here.
 */
@Suppress("UNCHECKED_CAST")
class CouponPresenter(
    private val coreApi: Subscription
) {
    /**
     * Output streams for the view: a tapped coupon, the id for a sign-in or rewards request, and
     * failures from clip or search calls.
     */
    val couponClicks = PublishSubject.create<Coupon>()
    val rewardsIdRequests = PublishSubject.create<String>()
    val errors = PublishSubject.create<Exception>()

    /**
     * Holds the search and clip subscriptions, so disposing it cancels all in-flight requests
     * started here.
     */
    val disposables = CompositeDisposable()
    /**
     * Starts out already disposed, so the first fetchCoupons call can dispose it with no effect.
     */
    private var subscription: Disposable = Disposables.disposed()

    /**
     * Emits again whenever either the user or the search results change, so the item callbacks
     * always capture the latest user.
     */
    val smallOfferItems: Flowable<LoadingResult<List<GoCouponSmallItem>>> = Flowable.combineLatest(
        AppModel.instance.observeUser(), OfferModule.model.observeSearchResults(),
        BiFunction<State<User>, LoadingResult<CouponSearch>, LoadingResult<List<GoCouponSmallItem>>> { u, c ->
            val couponSearchResult = c

            // Loading maps to Loading, success maps each coupon to an item, and any other state
            // passes its value through, cast to the item-list type.
            val state: LoadingResult<List<GoCouponSmallItem>> = when {
                couponSearchResult.isLoading -> LoadingResult(Loading)
                couponSearchResult.isSuccess -> {
                    val couponSearch = couponSearchResult.getOrNull() as CouponSearch
                    // The login flag is true only when a user is present.
                    val user = u.isSome()
                    val club = u.getOrNull()

                    // A clip tap is ignored for a coupon already clipped; otherwise it clips with
                    // the user's rewards membership id, or an empty string when there is none.
                    val models = couponSearch.coupons.map { coupon ->
                        GoCouponSmallItem(
                            imagePlaceholder = R.drawable.ic_burger_drink,
                            coupon = coupon,
                            userLogin = user,
                            hasMembership = club?.hasMembership() ?: false,
                            onClicked = { couponClicks.onNext(it) },
                            onSignInClicked = { publishRewardsId(u) },
                            onClipClicked = {
                                if (!it.clipped) clipCoupon(
                                    it,
                                    u.getOrNull()?.rewardsMembershipId
                                        ?: "",
                                    false
                                )
                            }
                        )
                    }

                    LoadingResult(Success(models))
                }
                else -> LoadingResult(couponSearchResult.value as State<List<GoCouponSmallItem>>)
            }

            state
        }
    )

    /**
     * Seeded with Loading so categoryFilterItems has an empty list to show before any search
     * succeeds.
     */
    private val categoriesSubject =
        BehaviorSubject.createDefault<LoadingResult<List<CouponCategoryFacet>>>(LoadingResult(Loading))
    val sortOptionSubject = BehaviorSubject.createDefault(CouponSortOption())

    /**
     * Starts empty, so isCategorySelected returns false for every facet until filters are chosen.
     */
    val selectedFilters = BehaviorSubject.createDefault<List<Filter>>(listOf())
    /**
     * Replaced after each successful search in fetchCoupons; setClippedOnly copies its query for
     * the next search.
     */
    var sortAndFilter = CouponSortAndFilter.empty()

    /**
     * Seeded from the stored "show_clipped" string: "true" gives true, and any other value,
     * including the default "false", gives false.
     */
    private val clippedOnly: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(AppModel.instance.localRepository.getString("show_clipped", "false").toBoolean())

    /**
     * The toggle and the selected filters feed the combine only so that it emits again when either
     * changes; the body reads only the search result.
     */
    val searchResults: Flowable<LoadingResult<PagedCoupons>> = Flowable.combineLatest(
        OfferModule.model.observeSearchResults(),
        clippedOnly.toFlowable(BackpressureStrategy.LATEST),
        selectedFilters.toFlowable(BackpressureStrategy.LATEST),
        Function3<LoadingResult<CouponSearch>, Boolean, List<Filter>, LoadingResult<PagedCoupons>> { c, cl, sf ->
            val couponSearchResult = c
            val state: LoadingResult<PagedCoupons> = when {
                couponSearchResult.isLoading -> LoadingResult(Loading)
                couponSearchResult.isSuccess -> {
                    val couponSearch = couponSearchResult.getOrNull() as CouponSearch

                    // As a side effect, each successful search sets the filter categories, or
                    // resets them to Loading when the search has none.
                    couponSearch.categories?.let {
                        categoriesSubject.onNext(LoadingResult(Success(it)))
                    } ?: categoriesSubject.onNext(LoadingResult(Loading))

                    // The successful search is wrapped as a single page labelled "all", carrying
                    // its hasMore flag and total count.
                    LoadingResult(
                        Success(
                            PagedCoupons(
                                "all",
                                couponSearch.coupons,
                                couponSearch.hasMore,
                                couponSearch.totalResults
                            )
                        )
                    )
                }
                else -> LoadingResult(couponSearchResult.value as State<PagedCoupons>)
            }

            state
        }
    )

    /**
     * Built on searchResults rather than on the model, so it also re-emits when the toggle or
     * filters change.
     */
    val tallOfferItems: Flowable<LoadingResult<List<GoCouponTailItem>>> = Flowable.combineLatest(
        searchResults,
        AppModel.instance.observeUser(),
        BiFunction<LoadingResult<PagedCoupons>, State<User>, LoadingResult<List<GoCouponTailItem>>> { cr, u ->
            val pagedCouponSearch = cr

            val state: LoadingResult<List<GoCouponTailItem>> = when {
                pagedCouponSearch.isLoading -> LoadingResult(Loading)
                pagedCouponSearch.isSuccess -> {
                    val data = pagedCouponSearch.getOrNull() as PagedCoupons

                    // Taps send the coupon captured when the item was built, not the callback's
                    // argument; a clip goes ahead when that argument is null or not yet clipped.
                    val models = data.coupons.map { coupon ->
                        GoCouponTailItem(
                            imagePlaceholder = R.drawable.ic_burger_drink,
                            coupon = coupon,
                            userLogin = u.isSome(),
                            hasMembership = u.getOrNull()?.hasMembership() ?: false,
                            onClicked = { couponClicks.onNext(coupon) },
                            onSignInClicked = { publishRewardsId(u) },
                            onClipClicked = {
                                if (it?.clipped != true) clipCoupon(
                                    coupon,
                                    u.getOrNull()?.rewardsMembershipId
                                        ?: "",
                                    false
                                )
                            }
                        )
                    }

                    LoadingResult(Success(models))
                }
                else -> LoadingResult(pagedCouponSearch.value as State<List<GoCouponTailItem>>)
            }

            state
        }
    )

    /**
     * Failures and Loading give an empty list; the selected flag is read from selectedFilters only
     * when categoriesSubject emits.
     */
    val categoryFilterItems: Observable<List<Filter>> = categoriesSubject.map(
        Function<LoadingResult<List<CouponCategoryFacet>>, List<Filter>> { result ->
            val categories = when {
                result.isFailure || result.isLoading -> null
                else -> result.getOrNull()
            }

            categories?.map {
                Filter(it.category, it, it.count, isCategorySelected(it))
            } ?: listOf()
        }
    )

    init {
        val fetchUnclippedCoupons = BehaviorSubject.create<CouponQuery>()
        disposables.add(
            fetchUnclippedCoupons.distinctUntilChanged()
                .observeOn(AppSchedulers.main())
                .subscribe(RxConsumers.defaultConsumer)
        )
    }

    /** The first page of the coupons the user can clip (the home carousel's). */
    fun fetchUnclippedCoupons(@Suppress("UNUSED_PARAMETER") rewardsMembershipId: String) = fetchCoupons(CouponQuery(""), false)

    /**
     * The choice is saved first, so it survives a restart and isClippedOnly can fall back to it.
     */
    fun setClippedOnly(isOn: Boolean) {
        AppModel.instance.localRepository.putString("show_clipped", isOn.toString())

        // Must come before the fetch below, because the query's clipped flag reads this subject's
        // value.
        clippedOnly.onNext(isOn)
        // Keeps the last query's other settings but clears the text and applies the current
        // category filters.
        fetchCoupons(
            sortAndFilter.query.copy(
                query = "",
                categories = selectedFilters.value?.map { it.category } ?: listOf(),
                clipped = clippedOnly.value == true),
            true
        )
    }

    /**
     * Clips the coupon on the io scheduler; on success it logs an "Offer Clipped" event to Segment
     * and Firebase, and on failure it forwards the error to errors.
     */
    fun clipCoupon(it: Coupon, geac: String, clip: Boolean) {
        val clip = OfferModule.model.clipCoupon(it, geac)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(SingleCoreApiSubscriber(coreApi, { _: List<Coupon> ->
                val analyticsProperties = Properties()
                analyticsProperties.put("platform", "Android")
                analyticsProperties.put("context", "Offer Details Viewed")
                analyticsProperties.put("id", it.externalId)
                analyticsProperties.put("name", it.summary)
                analyticsProperties.put("is_success", true.toString())
                analyticsProperties.put("session_id", AppModel.instance.localRepository.getInstanceId())
                // user_id and grac are added only when someone is signed in; grac falls back to an
                // empty string.
                val user = AppModel.instance.getCurrentUser().getOrNull()
                if (user != null) {
                    analyticsProperties.put("user_id", user.id)
                    analyticsProperties.put("grac", user.rewardsMembershipId ?: "")
                }

                Analytics.with(AppModel.instance.context).track("Offer Clipped", analyticsProperties, null)
                // The Firebase event name is derived from the Segment one: "Offer Clipped" becomes
                // "offer clipped", then "offer_clipped".
                FirebaseAnalytics.getInstance(AppModel.instance.context)
                    .logEvent("Offer Clipped".toLowerCase().replace(" ", "_"), analyticsProperties.toBundle())
            }, {
                errors.onNext(it)
            }, RequestOptions(clip)))

        disposables.add(clip)
    }

    /**
     * Emits the model's coupon clip events, preceded by Loading (None) so a subscriber has a value
     * at once.
     */
    fun observeUser(): Flowable<State<Coupon>> {
        return OfferModule.model.couponClipEvents()
            .toFlowable(BackpressureStrategy.LATEST)
            .startWith(Loading)
    }

    /**
     * Signed in, it emits the rewards membership id, or an empty string when that is null; signed
     * out, it emits "SIGN_IN".
     */
    fun publishRewardsId(user: State<User>) {
        if (user.isSome()) {
            rewardsIdRequests.onNext(user.getOrNull()?.rewardsMembershipId ?: "")
        } else {
            rewardsIdRequests.onNext("SIGN_IN")
        }
    }

    /**
     * Matches on the category field alone, so a facet counts as selected when any selected filter
     * has the same category.
     */
    fun isCategorySelected(categorySelected: CouponCategoryFacet): Boolean {
        return selectedFilters.value?.map { it.category }?.contains(categorySelected.category)
            ?: false
    }

    /**
     * Falls back to the stored preference only when the subject holds no value.
     */
    fun isClippedOnly(): Boolean {
        return clippedOnly.value ?: AppModel.instance.localRepository.getString("show_clipped", "false").toBoolean()
    }

    /**
     * On success it rebuilds sortAndFilter from the returned query, categories, coupon types and
     * the model's sort options, with request type CLIPPED when the toggle is on and AVAILABLE
     * otherwise.
     */
    fun fetchCoupons(query: CouponQuery, forceFetch: Boolean) {
        val subscriber = OfferModule.model.searchCoupons(query)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(
                SingleCoreApiSubscriber(coreApi, { couponSearch: CouponSearch ->
                    sortAndFilter = CouponSortAndFilter(
                        couponSearch.query,
                        couponSearch.categories,
                        couponSearch.metaCouponTypes,
                        OfferModule.model.availableSortOptions(),
                        when {
                            clippedOnly.value == true -> {
                                CouponSortAndFilter.CouponSortAndFilterRequestType.CLIPPED
                            }
                            else -> {
                                CouponSortAndFilter.CouponSortAndFilterRequestType.AVAILABLE
                            }
                        }
                    )
                }, {
                    errors.onNext(it)
                }, RequestOptions(forceFetch))
            )

        // The previous search is cancelled once the new one is subscribed
        subscription.dispose()
        // Keeping the new subscription lets the next call cancel this search.
        subscription = subscriber
        disposables.add(subscription)
    }

    /**
     * Shared by every presenter instance, so the praise rotation carries on across screens.
     */
    companion object {
        val praiseWords = listOf(
            "Cool",
            "Great",
            "Super",
            "Superb",
            "Awesome",
            "Scrumptious",
            "Sublime",
            "Mesmerizing"
        )

        var phraseIndex = 0

        /**
         * Cycles through the words with the index modulo 8: the tenth call, with index 9, gives 9
         * % 8 = 1, "Great coupon applied!".
         */
        fun nextPraiseMessage(): String {
            return "${praiseWords[phraseIndex++ % praiseWords.size]} coupon applied!"
        }
    }
}
