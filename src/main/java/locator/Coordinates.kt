package locator

import com.google.android.gms.maps.model.LatLng

/** Where the store finder searches when it has neither a ZIP code nor the user's location. */
object Coordinates {
    /**
     * This is latitude 40 north and longitude 80 west, in degrees.
     */
    val DEFAULT_LAT_LNG = LatLng(40.0, -80.0)
}
