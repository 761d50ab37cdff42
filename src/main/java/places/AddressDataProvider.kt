/*
 * Wraps the Places client's task-based fetchPlace in an RxJava Single. It asks only for address
 * components and converts them into the app's PlaceInfo model.
 */
package places

import com.elnobex.commons.AppModel
import com.elnobex.model.google.AddressComponent
import com.elnobex.model.google.PlaceInfo
import com.elnobex.model.google.PlaceResult
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import io.reactivex.Single

/** Fetches the address parts of a place picked in the address search, through Google Places. */
class AddressDataProvider(private val client: PlacesClient = Places.createClient(AppModel.instance.context)) {
    /**
     * Each subscription sends a fresh request. tryOnError drops the error when the Single is
     * already disposed.
     */
    fun fetch(placeId: String): Single<PlaceInfo> = Single.create { emitter ->
        client.fetchPlace(FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.ADDRESS_COMPONENTS)))
            .addOnSuccessListener { response ->
                val components = response.place.addressComponents?.asList().orEmpty()
                // A place with no components yields an empty list, and a missing short name
                // becomes an empty string.
                emitter.onSuccess(PlaceInfo(PlaceResult(components.map { AddressComponent(it.name, it.shortName.orEmpty(), it.types) })))
            }
            .addOnFailureListener { emitter.tryOnError(it) }
    }
}
