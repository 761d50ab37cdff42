/*
 * Fails the last-location Single with a generic error when permissions are denied; which
 * permissions were denied is not inspected.
 */
package com.elnobex.commons.core

import android.location.Location
import com.elnobex.commons.exception.GenericException
import com.intentfilter.androidpermissions.models.DeniedPermissions
import io.reactivex.SingleEmitter

class LastLocationPermissionDenied(
    private val emitter: SingleEmitter<Result<Location>>
) : Function1<DeniedPermissions, Unit> {
  override operator fun invoke(permissions: DeniedPermissions) {
    emitter.onError(GenericException("Unable to get location, without permissions"))
  }
}
