package com.elnobex.commons.core

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.BaseActivity
import fb.a_2
import location.AccurateLocationCallback
import location.PlayServices
import result.Result
import rl.t_2

class CurrentLocationRequest(
    private val activity: BaseActivity<*, *>,
    private val emitter: t_2<Result<Location>>,
    private val minAccuracyInMeters: Int
) : Function0<Unit> {
  override operator fun invoke() {

    // Without Play Services no updates are requested and the emitter receives an error instead.
    if (PlayServices.isAvailable(activity)) {
      val client = a_2(activity)
      client.g(
          LocationRequest().apply {
            C1(5000L)
            B1(20000L)
            E1(100)
          }, AccurateLocationCallback(emitter, minAccuracyInMeters, client), Looper.getMainLooper())
    } else {
      if (!emitter.isDisposed) {
        emitter.onError(GenericException("Install or Update Google Play Services"))
      }
    }
  }
}
