/*
 * Holds one of a store's phone entries as mapped by Gson: a display string, an optional location,
 * and the location's ID and description, each of which may be null.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TelephoneNumber(
    @SerializedName("DisplayNumber") val displayNumber: String? = null,
    @SerializedName("speedDial") val speedDial: Any? = null,
    @SerializedName("location") val location: PhoneLocation? = null,
    @SerializedName("StorePhoneLocationId") val storePhoneLocationId: String? = null,
    @SerializedName("StorePhoneLocationDescription") val storePhoneLocationDescription: String? = null
) : Serializable
