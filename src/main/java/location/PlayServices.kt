package location

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** Whether the device has usable Google Play services (needed for the fused location). */
object PlayServices {
    /**
     * Any status but SUCCESS, such as an update being required, counts as unavailable.
     */
    fun isAvailable(context: Context) =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
