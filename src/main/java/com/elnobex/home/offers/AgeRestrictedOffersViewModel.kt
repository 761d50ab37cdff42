/*
 * Builds the offers page URL from the device location and fetches the placeholder image URL,
 * publishing each into a BehaviorSubject that the activity reads. Both requests start in init, so
 * they run as soon as the view model is created. Their subscriptions are registered through
 * addDisposable.
 */
package com.elnobex.home.offers

import android.app.Application
import android.location.Location
import com.elnobex.commons.isProduction
import com.elnobex.commons.lastLocation
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.getgo.home.R
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import ui.AppSchedulers

class AgeRestrictedOffersViewModel(
    application: Application
) : GetGoBaseViewModel(application) {

    /**
     * Holds the latest page URL, emitted once from init.
     */
    val urlSubject = BehaviorSubject.create<String>()
    /**
     * Holds the placeholder image URL, or completes without a value when the fetch fails.
     */
    val loadedUrlSubject = BehaviorSubject.create<String>()

    init {
        // The last location gets 3 seconds. If it fails, a bare "manual" Location with 0.0
        // coordinates is used, so the URL is always built.
        val location = core.lastLocation()
            .timeout(3, TimeUnit.SECONDS)
            .onErrorReturnItem(Location("manual"))

        // Latitude and longitude are passed as strings into a resource template chosen by
        // environment; for example, 51.5 and -0.12 fill its two placeholders in that order. The
        // work is subscribed on the background scheduler, so urlSubject may emit off the main
        // thread.
        addDisposable(
            location
                .subscribeOn(AppSchedulers.background)
                .subscribeBy(
                    onSuccess = {
                        ErrorLogger.info("StartOrderRequest ready: $it")
                        urlSubject.onNext(
                            if (core.isProduction()) {
                                getApplication<Application>().getString(
                                    R.string.age_restricted_offers_url,
                                    it.latitude.toString(),
                                    it.longitude.toString()
                                )
                            } else {
                                getApplication<Application>().getString(
                                    R.string.age_restricted_offers_url_staging,
                                    it.latitude.toString(),
                                    it.longitude.toString()
                                )
                            }
                        )
                    },
                    onError = {
                        ErrorLogger.error("StartOrderRequest error: $it")
                    }
                )
        )

        // A failed image fetch completes the subject instead of erroring it, so the activity's
        // firstElement finishes empty rather than receiving an error.
        addDisposable(
            core.cms()
                .fetchLoadingImageUrl()
                .subscribeBy(
                    onSuccess = {
                        loadedUrlSubject.onNext(it)
                    },
                    onError = {
                        loadedUrlSubject.onComplete()
                    }
                )
        )


    }
}
