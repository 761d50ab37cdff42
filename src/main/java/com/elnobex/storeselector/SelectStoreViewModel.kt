/*
 * A view model for the store finder screen. Store lists come from a ZIP code search or a
 * coordinate search, and each result lands in the stores processor. From there it flows into
 * availableFilters, filteredResults and resultItems, which also combine the filterBy, sortBy and
 * showGEOnly choices. setup() resolves the device location and its postal code first, and the
 * screen then drives the searches. Each kind of search keeps its own Disposable, so starting a new
 * one cancels the previous one of the same kind.
 */
package com.elnobex.storeselector

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.lastLocation
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.Message
import com.elnobex.model.SelectedStore
import com.elnobex.model.location.BannerType
import com.elnobex.model.location.FuelPrice
import com.elnobex.model.location.Result
import com.elnobex.model.location.StoreLocation
import com.elnobex.model.location.Stores

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.util.concurrent.TimeUnit

import xi.ListItem
import xi.SpinnerRequest

import locator.Coordinates
import locator.GeStoresMerger
import locator.ZipcodeStoresCall

import logging.ErrorLogger

import arrow.core.Option

import ui.AppSchedulers

class SelectStoreViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * The last ZIP code requested, which can be null. ZipcodeForCoordinatesHandler compares
     * against it so that it does not re-publish the code already in use.
     */
    var zipcode: String? = null
    /**
     * Starts false and becomes true after the first unrecognized-ZIP message, so that message
     * appears at most once for each view model.
     */
    var unrecognizedZipShown: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    /**
     * These three start already disposed, so the first dispose() call in each fetch method has
     * nothing to cancel.
     */
    var setupDisposable: Disposable = Disposables.disposed()
    var zipcodeSubscription: Disposable = Disposables.disposed()
    var coordinatesSubscription: Disposable = Disposables.disposed()

    val storeClicks: PublishSubject<StoreLocation> = PublishSubject.create()

    /**
     * Receives the postal code and location found by setup(). The postal code is empty when the
     * geocoder returned none.
     */
    val pendingCoordinates: BehaviorProcessor<Pair<String, Option<LatLng>>> = BehaviorProcessor.create()
    var zipcodeForCoordinates: BehaviorProcessor<Pair<String, LatLng>> = BehaviorProcessor.create()
    val selectedStore: BehaviorProcessor<SelectedStore> = BehaviorProcessor.create()
    val stores: BehaviorProcessor<Stores> = BehaviorProcessor.create()

    /**
     * "Filter By" and "Sort By" act as placeholder values meaning no filter and no sort choice.
     * Only "Price" changes the sort order.
     */
    val filterBy: BehaviorProcessor<String> =
        BehaviorProcessor.createDefault(GetGoManager.getString("Filter By", "Filter By"))
    val sortBy: BehaviorProcessor<String> = BehaviorProcessor.createDefault("Sort By")
    val showGEOnly: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    /**
     * Each fuel description appears once, taken from its first occurrence in result order. For
     * example, store A with Regular and Diesel plus store B with Regular and Premium gives
     * Regular, Diesel, Premium.
     */
    val availableFilters: Flowable<List<FuelPrice>> = stores.map { response ->
        val availableFilters = response.results.asSequence()
            .mapNotNull { it.store }
            .mapNotNull { it.details }
            .mapNotNull { it.fuelInformation }
            .mapNotNull { it.correctFuelPrices }
            .flatten()
            .distinctBy { it.description }
            .toList()
        availableFilters
    }
    /**
     * Nothing is emitted until stores has a value, because combineLatest needs every source. The
     * startWith values duplicate the processors' defaults, and distinctUntilChanged drops those
     * repeats.
     */
    val filteredResults: Flowable<List<StoreLocation>> = Flowable
        .combineLatest(
            stores,
            filterBy.startWith(GetGoManager.getString("Filter By", "Filter By")).distinctUntilChanged(),
            sortBy.startWith("Sort By").distinctUntilChanged(),
            showGEOnly.startWith(false).distinctUntilChanged(),
            Function4<Stores, String, String, Boolean, List<StoreLocation>> { stores, filterBy, sortBy, showGE ->
                val matching = stores
                    .results
                    .sortedWith(DistanceOrPriceComparator(sortBy, this))
                    .mapNotNull { result: Result ->
                        val location = result.store
                        // With no filter, a store whose isGE is true is kept only when showGE is
                        // on. Every other result is kept, including one with no store.
                        if (filterBy == "Filter By") if (location?.isGE != true || showGE) result else null else {
                            // With a filter, a store is kept if it sells the fuel matching
                            // filterBy's current value, or if it is GE and showGE is on.
                            val filteredPrice = location?.details?.fuelInformation?.correctFuelPrices
                                ?.firstOrNull { it.description == this@SelectStoreViewModel.filterBy.value }

                            // keep stores that sell the selected fuel
                            if (filteredPrice != null) result else if (showGE && location?.isGE == true) result else null
                        }
                    }
                // Results without a store are dropped only here, after sorting and filtering, so
                // the sorted order is preserved.
                matching.mapNotNull { obj: Result -> obj.store }
            }
        )

    /**
     * Each store becomes a list row whose click forwards to storeClicks. With no filter, the row
     * shows the first entry of availableFilters. Otherwise it shows a FuelPrice built from just
     * the filter description.
     */
    val resultItems: Flowable<List<ListItem>> = Flowable
        .combineLatest(
            filteredResults,
            availableFilters,
            BiFunction<List<StoreLocation>, List<FuelPrice>, List<ListItem>> { storeLocation, fuelPrices ->
                storeLocation.map { store: StoreLocation ->
                    StoreLocationRecyclerViewItem(
                        store,
                        {},
                        { storeClicks.onNext(it) },
                        if (filterBy.value.equals("Filter By", ignoreCase = false)) fuelPrices.firstOrNull() else FuelPrice(
                            filterBy.value,
                            null
                        )
                    )
                }
            }
        )

    /**
     * Fetches stores for the given zipcode. When the zipcode cannot be resolved, falls back to
     * [lastKnownLocation] or the default coordinates.
     * @param zipcode zipcode to get the list of stores for
     */
    fun fetchStoresByZipcode(
        zipcode: String?,
        lastKnownLocation: Location? = null,
        delayMillis: Long = 0L
    ) {
        // Cancelling the previous ZIP fetch stops a slower, older response from overwriting
        // stores. A null zipcode still cancels and records null, but starts nothing.
        zipcodeSubscription.dispose()
        this.zipcode = zipcode
        zipcode?.let { zipcode ->
            val request = Single.defer(ZipcodeStoresCall(this, zipcode))
                .retry(this::retry)
                .subscribeOn(AppSchedulers.background)
                .observeOn(AppSchedulers.main())
            val subscriber = SingleCoreApiSubscriber<Stores>(
                this,
                { stores.onNext(it) },
                { error: GenericException ->
                    ErrorLogger.error(error, "Unable to fetch stores for $zipcode")
                    // An IOException whose message contains "grpc failed" is treated as an
                    // unrecognized ZIP code. The screen then falls back to a coordinate search
                    // around lastKnownLocation, or around the default coordinates when there is
                    // none.
                    if (error.cause is IOException && error.cause?.message?.contains("grpc failed") == true) {
                        if (unrecognizedZipShown.value == false) {
                            showMessage(
                                Message.create(
                                    message = "Sorry we have issue to recognize your zipcode location use map to find a store"
                                )
                            )
                            unrecognizedZipShown.onNext(true)
                        }
                        fetchStoresByLatLng(
                            if (lastKnownLocation != null) LatLng(
                                lastKnownLocation.latitude,
                                lastKnownLocation.longitude
                            ) else Coordinates.DEFAULT_LAT_LNG
                        )
                    } else {
                        // Any other failure only shows a message and starts no fallback search.
                        showMessage(
                            Message.create(message = "Sorry we are unable to fetch stores <br/> ${error.localizedMessage}")
                        )
                    }
                },
                SpinnerRequest(true)
            )
            // The subscriber is registered with the view model so it is disposed along with it. It
            // is also kept in zipcodeSubscription so the next call can cancel it.
            request.subscribe(subscriber)
            addDisposable(subscriber)
            zipcodeSubscription = subscriber
        }
    }


    fun fetchStoresByLatLng(latLng: LatLng) {
        // Cancels only an earlier coordinate search. A running ZIP search is left alone.
        coordinatesSubscription.dispose()
        // Builds three combined store requests, described at buildStoresRequest.
        val request = buildStoresRequest(latLng)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.main())
        val subscriber = SingleCoreApiSubscriber<Stores>(
            this,
            { stores.onNext(it) },
            { error: GenericException ->
                ErrorLogger.log("Unable to fetch stores for $latLng")
                showMessage(Message.create(message = "sorry we are unable to fetch stores ${error.message}"))
            },
            SpinnerRequest(true)
        )
        request.subscribe(subscriber)
        addDisposable(subscriber)
        coordinatesSubscription = subscriber
    }


    /** The store finder's saved choices and the app's remote settings. */
    val dataManager get() = GetGoManager

    /** Whether a store search is running, for the screen's own progress bar. */
    val spinnerRequests: Flowable<SpinnerRequest> get() = showSpinnerSubject.map { SpinnerRequest(it) }

    /** The stores around [zipcode]; when it can't be resolved, around [center] (the map's centre) if given. */
    fun loadStores(zipcode: String, center: Option<LatLng>?) = fetchStoresByZipcode(
        zipcode, center?.getOrNull()?.let { latLng -> Location("manual").apply { latitude = latLng.latitude; longitude = latLng.longitude } })

    /** Where [zipcode] is, None for a ZIP code the locator does not know. */
    fun searchByZipCode(zipcode: String): Single<Option<LatLng>> = GetGoManager.getZipcodeCoordinates(zipcode)
        .map { Option.fromNullable(it.latitude?.let { latitude -> it.longitude?.let { longitude -> LatLng(latitude, longitude) } }) }
        .subscribeOn(AppSchedulers.background)
        .observeOn(AppSchedulers.main())

    /**
     * This is the same as fetchStoresByLatLng, so it also cancels an earlier coordinate search.
     */
    fun searchAround(latLng: LatLng) = fetchStoresByLatLng(latLng)

    /** The addresses the device's geocoder knows at [latLng], the first of them at most. */
    private fun addressesAt(latLng: LatLng) =
        Single.fromCallable { Geocoder(appContext()).getFromLocation(latLng.latitude, latLng.longitude, 1).orEmpty() }

    /** Looks up the ZIP code of the map's centre, to show it in the search field. */
    fun fetchZipcodeForCoordinates(latLng: LatLng) {
        // Overlapping lookups are not cancelled, so each finished lookup runs the handler. A
        // failure is only logged.
        addDisposable(addressesAt(latLng)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.main())
            .subscribe({ ZipcodeForCoordinatesHandler(this, latLng)(it) }, { ErrorLogger.log(it, "No ZIP code for $latLng") }))
    }

    /**
     * The finder's start: the user's last known location (the default coordinates without one or
     * without the permission) and its ZIP code, which the screen types into its search. Where the
     * ZIP code is unknown, the stores around the location are searched instead.
     */
    fun setup() {
        // The location lookup gives up after 3 seconds, and a timeout or any error falls back to
        // the default coordinates. A geocoder error becomes an empty address list and therefore an
        // empty postal code.
        setupDisposable = core.lastLocation()
            .timeout(3L, TimeUnit.SECONDS)
            .map { LatLng(it.latitude, it.longitude) }
            .onErrorReturnItem(Coordinates.DEFAULT_LAT_LNG)
            .flatMap { latLng -> addressesAt(latLng).onErrorReturnItem(emptyList()).map { it.firstOrNull()?.postalCode.orEmpty() to latLng } }
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.main())
            .subscribe { (zip, latLng) ->
                pendingCoordinates.onNext(zip to Option.fromNullable(latLng))
                // Only when no postal code was found does the search run around the location
                // directly. Otherwise the screen gets the code through pendingCoordinates.
                if (zip.isEmpty()) searchAround(latLng)
            }
        // Registered with the view model so the lookup is disposed along with it.
        addDisposable(setupDisposable)
    }

    /** Asks the user before leaving for the grocery store's own app or site, then runs [openStore]. */
    fun confirmStoreSelection(openStore: () -> Unit) = showMessage(Message.question(
        message = "Open this store in the grocery app?", positiveLabel = "Open", negativeLabel = "Cancel", positiveAction = openStore))

    /** A failed store search is tried again up to twice when the network failed. */
    fun retry(attempt: Int, error: Throwable) = attempt <= 2 && error is IOException

    // request stores for each banner type and merge the responses
    fun buildStoresRequest(latLng: LatLng): Single<Stores> {
        // The same maximum distance, 50, goes to each of the three banner requests.
        val defaultMaxDistance = 50
        // GG and GE results are merged by GeStoresMerger first, and that result is then merged
        // with GX. If any of the three requests fails, the whole Single fails.
        return GetGoManager.getStores(
            latLng.latitude,
            latLng.longitude,
            BannerType.GG, defaultMaxDistance
        )
            .zipWith(
                GetGoManager.getStores(
                    latLng.latitude,
                    latLng.longitude,
                    BannerType.GE, defaultMaxDistance
                ),
                GeStoresMerger.INSTANCE
            )
            .zipWith(
                GetGoManager.getStores(
                    latLng.latitude,
                    latLng.longitude,
                    BannerType.GX, defaultMaxDistance
                ),
                GeStoresMerger.INSTANCE
            )
    }


    // price for the selected filter, otherwise the cheapest price
    fun cheapestFuelPrice(location: StoreLocation?): FuelPrice? =
        location?.getFilteredPrice(filterBy.value)
            ?: location?.details?.fuelInformation?.correctFuelPrices?.minByOrNull { fuelPrice: FuelPrice -> fuelPrice.price?.value ?: Double.MAX_VALUE }

    // orders results by cheapest price when sorting by price, otherwise by distance
    class DistanceOrPriceComparator(
        private val sortKey: String,
        private val model: SelectStoreViewModel
    ) : Comparator<Result> {
        /**
         * In "Price" mode, the key is cheapestFuelPrice: the selected filter's price if the store
         * has one, otherwise its lowest price. A missing price counts as Double.MAX_VALUE, so
         * prices A 3.49, B none and C 3.19 sort as C, A, B.
         */
        override fun compare(left: Result, right: Result): Int = compareValues(
            if (sortKey == "Price") model.cheapestFuelPrice(left.store)?.price?.value ?: Double.MAX_VALUE else left.distance,
            if (sortKey == "Price") model.cheapestFuelPrice(right.store)?.price?.value ?: Double.MAX_VALUE else right.distance
        )
    }

    /**
     * Handles the geocoder result for fetchZipcodeForCoordinates and publishes the postal code
     * together with the coordinates that produced it.
     */
    class ZipcodeForCoordinatesHandler(
        private val model: SelectStoreViewModel,
        private val latLng: LatLng
    ) : (List<Address>) -> Unit {
        override fun invoke(list: List<Address>) {
            // An empty address list publishes nothing.
            val address = list.firstOrNull()
            if (address != null) {
                // Publishes only when the postal code differs from model.zipcode, so returning to
                // the same area does not refill the search field.
                if (model.zipcode != address.postalCode) {
                    model.zipcodeForCoordinates.onNext(Pair(address.postalCode, latLng))
                }
            }
        }
    }
}
