package storemap

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import com.elnobex.model.location.Address
import com.elnobex.model.location.FuelPrice
import com.elnobex.model.location.StoreLocation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/** The store finder's map: the stores as markers, the selection and the camera. */
interface MapHelper {
    /** Puts a map in the screen's map container; [onReady] gets it once it can be used. */
    fun setupMap(context: Context, fragmentManager: FragmentManager, options: GoogleMapOptions?, onReady: (GoogleMap) -> Unit)

    /**
     * Nullable: callers must cope with having no map, both before setupMap's onReady and when no
     * map is ever ready.
     */
    fun getMap(): GoogleMap?

    fun centerOn(latLng: LatLng, @DrawableRes icon: Int)

    fun addMarker(latLng: LatLng, @DrawableRes icon: Int)

    fun addMarker(address: Address, name: String?, @DrawableRes icon: Int)

    /** Marks [stores] (with the [prices] shown for them); a new search ([zipCodeProvided]) moves the camera to them. */
    fun showStores(stores: List<StoreLocation>, cameraTarget: LatLng?, zipCodeProvided: Boolean, container: View, prices: List<FuelPrice?>)

    fun selectStore(store: StoreLocation, cameraTarget: LatLng?, price: FuelPrice?)

    fun clear()

    fun clearSelection()

    fun setOnMarkerClickListener(listener: (Marker) -> Boolean)
}
