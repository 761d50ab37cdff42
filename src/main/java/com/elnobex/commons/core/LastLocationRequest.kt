/*
 * When invoked with Play Services available, asks the fused location client for its last known
 * location and hands a successful result to SuccessCallback on the main thread; otherwise it fails
 * the emitter with an install-or-update error unless the emitter is already disposed.
 */
package com.elnobex.commons.core

import android.content.Context
import android.location.Location
import com.elnobex.commons.exception.GenericException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.TaskExecutors
import listeners.SuccessCallback
import location.PlayServices
import io.reactivex.SingleEmitter

class LastLocationRequest(
    private val context: Context,
    private val emitter: SingleEmitter<Result<Location>>
) : Function0<Unit> {
  override operator fun invoke() {

    if (PlayServices.isAvailable(context)) {
      LocationServices.getFusedLocationProviderClient(context).lastLocation
          .addOnSuccessListener(TaskExecutors.MAIN_THREAD, SuccessCallback(emitter))
    } else {
      if (!emitter.isDisposed) {
        emitter.onError(GenericException("Install or Update Google Play Services"))
      }
    }
  }
}
