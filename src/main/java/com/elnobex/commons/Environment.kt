package com.elnobex.commons

import android.location.Location
import com.elnobex.commons.core.LastLocationRequest
import io.reactivex.Single

// Where the app runs: its build flavour and the device's location.

/** Whether this is the production build, which uses the production web pages (not the staging flavour). */
fun AppModel.isProduction() = !isStaging()

/**
 * The device's last known location (Play services' fused location, asked by LastLocationRequest).
 * It fails without Play services or when no location is known; callers bound the wait, as a request
 * without the location permission never answers.
 */
fun AppModel.lastLocation(): Single<Location> =
    Single.create<Result<Location>> { LastLocationRequest(context, it)() }.map { it.getOrThrow() }
