package com.elnobex.home.offers

import android.app.Application
import android.location.Location
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.getgo.home.R
import em.MappedSingle
import fk.LocationMapper
import hp.ErrorLogger
import io.reactivex.internal.operators.single.SingleResumeNext
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import om.EventSubject
import ui.AppSchedulers
import xh.AppComponent
import xh.LocationFallbacks

class AgeRestrictedOffersViewModel(
    application: Application
) : GetGoBaseViewModel(application) {

    val urlSubject = EventSubject<String>()
    val loadedUrlSubject = EventSubject<String>()

    init {
        // If the location fails or times out, the fallback source is tried before the fixed
        // location below.
        val fallbackLocation = LocationFallbacks.errorResume
        // The last location gets 3 seconds before the fallback is used. If the fallback also
        // fails, a bare "manual" Location with 0.0 coordinates is used, so the URL is always
        // built.
        val location = SingleResumeNext(
            MappedSingle(
                AppComponent.instance
                    .locationProvider()
                    .lastLocation
                    .timeout(3, TimeUnit.SECONDS),
                LocationMapper.instance
            ),
            fallbackLocation
        ).onErrorReturnItem(Location("manual"))

        // Location lookup runs on the background scheduler, so urlSubject emits off the main
        // thread.
        addDisposable(
            location
                .subscribeOn(AppSchedulers.background)
                .subscribeBy(
                    onSuccess = {
                        ErrorLogger.info("StartOrderRequest ready: $it")
                        urlSubject.onNext(
                            if (AppComponent.instance.isProduction()) {
                                // The coordinates go in as Double text, for example 51.5 becomes
                                // "51.5".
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

        // This supplies the placeholder image URL shown while the web page loads.
        addDisposable(
            remoteConfig
                .urlToLoad()
                .toSingle()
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
