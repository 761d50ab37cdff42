package com.elnobex.commons.core

import android.location.Location
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.ui.BaseActivity
import fb.a_2
import listeners.SuccessCallback
import location.PlayServices
import qb.l_2
import result.Result
import rl.t_2

class LastLocationRequest(
    private val activity: BaseActivity<*, *>,
    private val emitter: t_2<Result<Location>>
) : Function0<Unit> {
  override operator fun invoke() {

    // Without Play Services no request is made and the emitter receives an error instead.
    if (PlayServices.isAvailable(activity)) {
      (a_2(activity).e() as qb.t_2<Location>)
          .b(l_2.a, SuccessCallback(emitter))
    } else {
      // Skips the error once the subscriber has gone, so a disposed stream is not signalled.
      if (!emitter.isDisposed) {
        emitter.onError(GenericException("Install or Update Google Play Services"))
      }
    }
  }
}
