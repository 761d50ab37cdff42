package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Either value may be null, so check both before using them as a position.
 */
data class Coordinates(
    @b_2("Latitude")
    val latitude: Double? = null,
    @b_2("Longitude")
    val longitude: Double? = null
) : Serializable
