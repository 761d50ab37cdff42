/*
 * Holds the catalog screen's presenter and the subjects its list rows emit to, and exposes
 * couponsFlowable, which merges the presenter's offer items, the user stream and the search
 * results through CouponsCombiner. Init looks up the device location and publishes the
 * age-restricted offers URL built from it. Search and reload calls go to the presenter, and
 * onCleared clears the presenter's disposables.
 */
package com.elnobex.offers.ui

import android.app.Application
import android.location.Location
import arrow.core.None
import com.elnobex.commons.isProduction
import com.elnobex.commons.lastLocation
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.offers.R
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import offers.OfferModule
import ui.AppSchedulers

class GoCouponCatalogFragmentViewModel(application: Application) :
    GetGoBaseViewModel(application) {

    val reloadSignal = PublishSubject.create<Any>()
    val filterSelection = PublishSubject.create<Boolean>()

    /**
     * Declared before couponsFlowable because property initializers run in order and the combined
     * stream reads presenter's streams.
     */
    val presenter = CouponPresenter(this)
    /**
     * combineLatest waits until each source has emitted; startWith(None) lets the list appear
     * before the user is known, shown as the signed-out case.
     */
    val couponsFlowable = Flowable.combineLatest(
        presenter.tallOfferItems,
        core.observeUser().startWith(None),
        presenter.searchResults,
        CouponsCombiner(application, this)
    )

    val searchQueries = PublishSubject.create<String>()
    /**
     * A BehaviorSubject replays the latest URL to observers that subscribe after the location has
     * resolved.
     */
    val ageRestrictedUrl = BehaviorSubject.create<String>()

    /**
     * Timeouts and errors become a manual Location, so onSuccess still publishes a URL; results
     * are delivered on the main thread.
     */
    init {
        // Resolves the location (falling back to a manual one) and publishes the age-restricted offers URL.
        addDisposable(
            core.lastLocation().timeout(3L, TimeUnit.SECONDS)
                .onErrorReturnItem(Location("manual"))
                .observeOn(AppSchedulers.main())
                .subscribeBy(
                    onError = { },
                    onSuccess = {
                        ageRestrictedUrl.onNext(getAgeRestrictedUrl(it.latitude.toString(), it.longitude.toString()))
                    }
                )
        )
    }

    // Re-applies the current filter.
    fun refreshFilter() {
        // Calls setClippedOnly with the value it already holds, so it runs again without switching
        // the filter.
        presenter.setClippedOnly(presenter.isClippedOnly())
    }

    fun reloadCoupons() {
        // Does nothing when there is no current query.
        OfferModule.model.currentQuery()?.let { presenter.fetchCoupons(it, false) }
    }

    fun searchCoupons(query: String) {
        presenter.apply {
            // Starts from the current sort-and-filter query, replaces its text, clears its
            // categories and keeps the current clipped flag.
            fetchCoupons(
                sortAndFilter.query.copy(
                    query = query,
                    categories = emptyList(),
                    clipped = isClippedOnly()
                ),
                true
            )
        }
    }

    /**
     * Latitude and longitude fill the format arguments of the production or staging string, chosen
     * by core.isProduction().
     */
    fun getAgeRestrictedUrl(latitude: String, longitude: String): String {
        return if (core.isProduction()) {
            getApplication<Application>().getString(R.string.age_restricted_offers_url, latitude, longitude)
        } else {
            getApplication<Application>().getString(R.string.age_restricted_offers_url_staging, latitude, longitude)
        }
    }

    fun isClippedFilter(): Boolean = presenter.isClippedOnly()

    public override fun onCleared() {
        super.onCleared()
        presenter.disposables.clear()
    }
}
