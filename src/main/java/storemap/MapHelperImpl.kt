// Stand-in: Google Maps can't render here (no Play services, no map renderer), so this map helper
// draws no map: no map ever gets ready, getMap() is null and the marker and camera calls do
// nothing. The store list (the finder's list-only mode) and a store's details work without it.
package storemap

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.elnobex.model.location.Address
import com.elnobex.model.location.FuelPrice
import com.elnobex.model.location.StoreLocation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import logging.ErrorLogger

/** The store finder's map helper without a map. */
class MapHelperImpl : MapHelper {
    /**
     * onReady is never called, so code waiting for the map never runs. Callers must work with
     * getMap() returning null.
     */
    override fun setupMap(context: Context, fragmentManager: FragmentManager, options: GoogleMapOptions?, onReady: (GoogleMap) -> Unit) =
        ErrorLogger.logInfo("No map can be shown here")

    /**
     * Always null, whatever setupMap was given.
     */
    override fun getMap(): GoogleMap? = null

    override fun centerOn(latLng: LatLng, icon: Int) = Unit

    override fun addMarker(latLng: LatLng, icon: Int) = Unit

    override fun addMarker(address: Address, name: String?, icon: Int) = Unit

    override fun showStores(stores: List<StoreLocation>, cameraTarget: LatLng?, zipCodeProvided: Boolean, container: View, prices: List<FuelPrice?>) = Unit

    override fun selectStore(store: StoreLocation, cameraTarget: LatLng?, price: FuelPrice?) = Unit

    override fun clear() = Unit

    override fun clearSelection() = Unit

    /**
     * The listener is dropped, so no marker click ever reaches it.
     */
    override fun setOnMarkerClickListener(listener: (Marker) -> Boolean) = Unit
}
