package location

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import io.reactivex.SingleEmitter

/**
 * Waits for a location update at least as accurate as [minAccuracyInMeters], hands it to the
 * emitter and stops the updates.
 */
class AccurateLocationCallback(
    private val emitter: SingleEmitter<Result<Location>>,
    private val minAccuracyInMeters: Int,
    private val client: FusedLocationProviderClient
) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        val location = result.lastLocation ?: return
        // A smaller accuracy means a tighter radius, so 15 m passes a limit of 20. Worse fixes are
        // skipped, and updates continue.
        if (location.accuracy <= minAccuracyInMeters) {
            // Updates stop at the first passing fix, even when the emitter is already disposed.
            client.removeLocationUpdates(this)
            if (!emitter.isDisposed) emitter.onSuccess(Result.success(location))
        }
    }
}
