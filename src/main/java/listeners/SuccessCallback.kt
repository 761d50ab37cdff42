package listeners

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.SingleEmitter

/** Hands the device's last known location to the emitter; none known is a failure. */
class SuccessCallback(private val emitter: SingleEmitter<Result<Location>>) : OnSuccessListener<Location?> {
    override fun onSuccess(location: Location?) {
        // A disposed emitter no longer wants a result.
        if (emitter.isDisposed) return
        // A missing location is a failed Result, not onError, so the Single still succeeds.
        emitter.onSuccess(if (location != null) Result.success(location) else Result.failure(IllegalStateException("No last location")))
    }
}
