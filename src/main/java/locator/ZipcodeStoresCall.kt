package locator

import com.elnobex.model.location.Stores
import com.elnobex.storeselector.GetGoManager
import com.elnobex.storeselector.SelectStoreViewModel
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import java.util.concurrent.Callable

/** The stores around a ZIP code: the locator resolves the code, then every banner is asked. */
class ZipcodeStoresCall(
    private val model: SelectStoreViewModel,
    private val zipcode: String
) : Callable<Single<Stores>> {
    override fun call(): Single<Stores> = GetGoManager.getZipcodeCoordinates(zipcode).flatMap {
        val latitude = it.latitude
        val longitude = it.longitude
        // A code the locator cannot place fails the Single with IllegalStateException instead of
        // searching anywhere.
        if (latitude == null || longitude == null) Single.error(IllegalStateException("Unknown zip code $zipcode"))
        else model.buildStoresRequest(LatLng(latitude, longitude))
    }
}
