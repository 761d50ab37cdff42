/*
 * Holds a location's fuel prices as parsed from JSON.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FuelInformation(
    @SerializedName("GetGoDistrict") val getGoDistrict: Any? = null,
    @SerializedName("FuelPrices") val _fuelPrices: List<FuelPrice>? = null,
) : Serializable {
    val correctFuelPrices
        get() = _fuelPrices?.distinctBy {
            it.description
        } ?: emptyList()
}
