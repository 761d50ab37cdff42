package com.elnobex.storeselector

import com.elnobex.commons.AppModel
import com.elnobex.model.location.BannerType
import com.elnobex.model.location.Coordinates
import com.elnobex.model.location.Stores
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The store finder's data: the store locator API and the saved store-finder choices. The app sets
 * [baseUrl] (from its settings, ending with "/") and [settings] when it starts.
 */
object GetGoManager {
    private lateinit var api: StoreLocatorApi

    /**
     * Each set rebuilds the API client. Calls made before the first set fail, because api is not
     * yet initialized. Retrofit rejects a base URL that does not end with "/".
     */
    var baseUrl: String = ""
        set(value) {
            field = value
            api = Retrofit.Builder()
                .baseUrl(value)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(StoreLocatorApi::class.java)
        }

    /** Reads a saved string setting: (key, default) -> value. */
    lateinit var settings: (String, String) -> String

    /**
     * Fails if settings has not been set.
     */
    fun getString(key: String, default: String): String = settings(key, default)

    /** Saves a store-finder choice where [getString] reads it. */
    fun putString(key: String, value: String) = AppModel.instance.localRepository.putString(key, value)

    /** The app's remote settings (flags such as native_start_order_enabled). */
    fun remoteConfig() = AppModel.instance.remoteConfig

    /** The stores of one banner within [maxDistance] miles of the point, nearest first. */
    fun getStores(latitude: Double, longitude: Double, banner: BannerType, maxDistance: Int): Single<Stores> =
        api.getStores(latitude, longitude, banner.type, maxDistance)

    /** Both coordinates are null for a ZIP code the locator does not know. */
    fun getZipcodeCoordinates(zipcode: String): Single<Coordinates> = api.getZipcode(zipcode)

    /**
     * The paths are relative, so they resolve under baseUrl.
     */
    interface StoreLocatorApi {
        @GET("stores")
        fun getStores(
            @Query("latitude") latitude: Double,
            @Query("longitude") longitude: Double,
            @Query("banner") bannerType: Int,
            @Query("maxDistance") maxDistance: Int
        ): Single<Stores>

        // The ZIP code is URL-encoded into the path.
        @GET("zipcodes/{zipcode}")
        fun getZipcode(@Path("zipcode") zipcode: String): Single<Coordinates>
    }
}
