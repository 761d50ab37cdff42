/*
 * Nullable latitude and longitude Doubles that Gson fills from the Latitude and Longitude keys.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Coordinates(
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null
) : Serializable
