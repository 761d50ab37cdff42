/*
 * Runs coupon search, paging, clipping and sort options over a GraphQL client and publishes the
 * outcomes to observers through Rx subjects. Query strings from SearchEvents go through switchMap
 * into fetchSearchPage, and each result is pushed to both searchState and searchResults.
 * searchCoupons and refreshSearch write to searchResults directly, and refreshSearch also writes
 * to searchState when fetchLatest is set. searchResults holds the search on screen, and
 * getNextPageQuery, currentQuery, page merging and coupon removal all read it back. The long-lived
 * subscriptions sit in disposables until onDestroy.
 */
package com.elnobex.offers

import android.content.Context
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.model.CouponQuery
import com.elnobex.offers.model.CouponSearch
import com.elnobex.offers.model.CouponSortOption
import storage.LocalStore
import api.GraphqlClient
import api.toCouponSearch
import coupons.CouponsModel
import events.SearchEvents
import ui.AppSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * GraphQL-backed implementation of [CouponsModel].
 */
class GoCouponsModelImpl(
  context: Context,
  private val dependencies: LocalStore,
  private val graphqlClient: GraphqlClient
) : CouponsModel {
  /**
   * Starts empty. It takes failures from the query stream and successes from both the stream and
   * refreshSearch.
   */
  private val searchState: BehaviorSubject<LoadingResult<CouponSearch>> =
    BehaviorSubject.createDefault(LoadingResult(None))

  /**
   * Holds the latest shown search, including merged pages and removed clipped coupons. Failures
   * are never written here.
   */
  private val searchResults: BehaviorSubject<LoadingResult<CouponSearch>> =
    BehaviorSubject.createDefault(LoadingResult(None))

  /**
   * Keeps no history, so only subscribers present when a clip succeeds see that event.
   */
  private val couponClipEvents: PublishSubject<Option<Coupon>> = PublishSubject.create()

  // Subscription of the latest search, disposed when a new search starts
  private var fetchDisposable: Disposable = Disposables.disposed()

  private val disposables = CompositeDisposable()
  /**
   * Stays empty until a sort-option fetch succeeds. Each success replaces the whole list.
   */
  override var sortOptions: List<CouponSortOption> = emptyList()

  init {
    // Subscribed once, at construction. Each query string becomes a CouponQuery built from that
    // string alone.
    disposables.add(SearchEvents.queries()
      .map { CouponQuery(it) }
      .switchMap {
        // switchMap drops the fetch of an older query once a newer one arrives. A failed fetch is
        // reported and ends only itself, so later queries are still searched.
        fetchSearchPage(it).toFlowable()
          .observeOn(AppSchedulers.main())
          .doOnError { error ->
            Timber.e(error, "New coupons error to fetch")
            searchState.onNext(LoadingResult(Some(LoadingResult.Failure(error))))
          }
          .onErrorResumeNext(Flowable.empty<CouponSearch>())
      }
      .subscribeOn(AppSchedulers.io)
      .observeOn(AppSchedulers.main())
      .subscribeBy(
        onError = {
          Timber.e(it, "New coupons error to fetch")
          searchState.onNext(LoadingResult(Some(LoadingResult.Failure(it))))
        },
        onNext = {
          fetchSortOptions()
          searchState.onNext(
            LoadingResult(Option.fromNullable(it))
          )
          searchResults.onNext(
            LoadingResult(Option.fromNullable(it))
          )
        }
      ))
  }

  /**
   * Each call adds a new subscription and none is cancelled. If calls overlap, whichever finishes
   * last sets sortOptions.
   */
  private fun fetchSortOptions() {
    disposables.add(
      graphqlClient.fetchCouponSortOptions()
        .subscribeOn(AppSchedulers.io)
        .observeOn(AppSchedulers.main())
        .subscribeWith(SingleCoreApiSubscriber<List<CouponSortOption>>(null, {
          sortOptions = it
        }))
    )
  }

  /**
   * Searches for Coupons based on a set of filters and text query.
   *
   * This method returns a Single that will emit a CouponSearch object if the search was
   * successful.
   */
  override fun searchCoupons(couponQuery: CouponQuery): Single<CouponSearch> {
    // Both branches map to a CouponSearch carrying the same couponQuery. Only clipped queries use
    // the clipped-coupons endpoint.
    val fetchCoupons = {
      if (couponQuery.clipped) {
        graphqlClient.fetchClippedCoupons(
          couponQuery.query,
          couponQuery.pageSize,
          couponQuery.nextCursor,
          couponQuery.categories,
          couponQuery.metaCouponTypes,
          couponQuery.sort.couponSortKey
        )
          .map {
            it.toCouponSearch(couponQuery)
          }
      } else {
        fetchSearchPage(couponQuery)
      }
    }

    return fetchCoupons()
      .map { page ->
        // A further page of the search shown is added to the coupons already there
        val shown = searchResults.value?.getOrNull()
        // Suppose 20 coupons are shown for "pizza" and the next-page query differs from it only by
        // its cursor. If that page returns 20 more, the result holds all 40 in order with
        // isSameQuery set. A query without a cursor, or a different query, replaces the shown
        // list.
        if (couponQuery.nextCursor != null && couponQuery.equalsExceptCursor(shown?.query)) {
          page.copy(coupons = shown!!.coupons + page.coupons, isSameQuery = true)
        } else {
          page
        }
      }
      .map { search ->
        search.also { searchResults.onNext(LoadingResult(Option.fromNullable(it))) }
      }
      .doOnSubscribe { fetchDisposable = it }
  }

  override fun getNextPageQuery(): CouponQuery? {
    val couponSearch = searchResults.value?.getOrNull()

    // Gives null when nothing is shown or hasMore is false or null.
    if (couponSearch?.hasMore != true) return null

    // Passing the result to searchCoupons makes its page be appended to the current list.
    return couponSearch.query?.copy(nextCursor = couponSearch.nextCursor)
  }

  override fun currentQuery(): CouponQuery? = searchResults.value?.getOrNull()?.query

  override fun availableSortOptions(): List<CouponSortOption> = this.sortOptions

  /**
   * Fetches a coupon by its ID.
   *
   * This method returns a Single that will emit a Coupon object if the search was
   * successful.
   */
  override fun fetchCoupon(id: String): Single<Coupon> {
    // flatMap re-wraps the same value, so the emitted coupon is the one the client returned.
    return graphqlClient.fetchCoupon(id)
      .flatMap { Single.just(it) }
  }

  override fun refreshSearch(
    query: String,
    @Suppress("UNUSED_PARAMETER") idempotencyKey: String,
    fetchLatest: Boolean
  ): Single<CouponSearch> {
    val couponQuery = CouponQuery(query)
    // Cancels the fetch tracked from searchCoupons or refreshSearch so its late result can't
    // overwrite this one. Fetches started by the query stream aren't tracked here.
    fetchDisposable.dispose()
    return fetchSearchPage(couponQuery)
      .map { search ->
        val result = LoadingResult<CouponSearch>(Option.fromNullable(search))
        // searchResults is updated every time. searchState is updated only when fetchLatest is
        // true.
        if (fetchLatest) searchState.onNext(result)
        searchResults.onNext(result)
        search
      }
      .doOnSubscribe { fetchDisposable = it }
  }

  /**
   * The coupon leaves the shown results as soon as this Single is subscribed, before the server
   * answers. The event then carries the first returned coupon.
   */
  override fun clipCoupon(coupon: Coupon, @Suppress("UNUSED_PARAMETER") idempotencyKey: String): Single<List<Coupon>> {
    return graphqlClient.clipCoupon(coupon.externalId)
      .flatMap {
        Single.just(listOf(it))
      }
      .doOnSubscribe { removeCouponFromResults(coupon) }
      .doOnSuccess { couponClipEvents.onNext(Option.fromNullable(it.firstOrNull())) }
  }

  /**
   * A new subscriber first gets the empty result and then the subject's current value.
   */
  override fun observeSearchState(): Flowable<LoadingResult<CouponSearch>> {
    return searchState
      .toFlowable(BackpressureStrategy.LATEST)
      .startWith(LoadingResult(None))
  }

  override fun couponClipEvents(): PublishSubject<Option<Coupon>> {
    return couponClipEvents
  }

  /**
   * Without startWith, a subscriber gets the current value first.
   */
  override fun observeSearchResults(): Flowable<LoadingResult<CouponSearch>> {
    return searchResults.toFlowable(BackpressureStrategy.LATEST)
  }

  /**
   * Used by the query stream, searchCoupons and refreshSearch, and it updates no subject itself.
   */
  fun fetchSearchPage(query: CouponQuery): Single<CouponSearch> {
    return graphqlClient.fetchCoupons(
      query.query,
      query.pageSize,
      query.nextCursor,
      query.categories,
      query.metaCouponTypes,
      query.sort.couponSortKey
    )
      .map {
        it.toCouponSearch(query)
      }
  }

  fun removeCouponFromResults(coupon: Coupon?) {
    // Does nothing when no search is shown. Otherwise it matches by externalId, so with A, B and C
    // shown, removing B leaves A and C.
    searchResults.value?.getOrNull()?.let { search ->
      val newResults = search.copy(
        coupons = search.coupons.map {
          if (it.externalId == coupon?.externalId) {
            null
          } else {
            it
          }
        }.filterNotNull()
      )

      searchResults.onNext(LoadingResult(Option.fromNullable(newResults)))
    }
  }

  override fun onStart() {
    // Each search result from the query stream also refreshes these options.
    fetchSortOptions()
  }

  override fun onDestroy() {
    // Ends the query stream and pending sort fetches. fetchDisposable isn't part of this set.
    disposables.dispose()
  }
}
