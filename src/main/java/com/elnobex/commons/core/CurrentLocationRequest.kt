/*
 * When invoked, starts fused location updates if Play Services is available, passing each result
 * to an AccurateLocationCallback with the emitter, accuracy threshold and client; otherwise it
 * fails the emitter.
 */
package com.elnobex.commons.core

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.BaseActivity
import com.google.android.gms.location.LocationServices
import location.AccurateLocationCallback
import location.PlayServices
import io.reactivex.SingleEmitter

class CurrentLocationRequest(
    private val activity: BaseActivity<*, *>,
    private val emitter: SingleEmitter<Result<Location>>,
    private val minAccuracyInMeters: Int
) : Function0<Unit> {
  override operator fun invoke() {

    if (PlayServices.isAvailable(activity)) {
      val client = LocationServices.getFusedLocationProviderClient(activity)
      client.requestLocationUpdates(
          LocationRequest().apply {
            // Updates arrive at most every 5 s and nominally every 20 s, delivered on the main
            // looper.
            setFastestInterval(5000L)
            setInterval(20000L)
            setPriority(100)
          }, AccurateLocationCallback(emitter, minAccuracyInMeters, client), Looper.getMainLooper())
    } else {
      // Skips the error once the subscriber has disposed.
      if (!emitter.isDisposed) {
        emitter.onError(GenericException("Install or Update Google Play Services"))
      }
    }
  }
}
