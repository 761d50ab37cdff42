/*
 * Holds a postal address that Gson fills from JSON keys named by the SerializedName annotations,
 * which mix lowercase and capitalized forms. Every field is nullable and defaults to null, and the
 * class is Serializable, so whole instances can be serialized.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Address(
    @SerializedName("address_no")
    val addressNo: Any? = null,
    @SerializedName("lineOne")
    val lineOne: String? = null,
    @SerializedName("lineTwo")
    val lineTwo: String? = null,
    @SerializedName("City")
    val city: String? = null,
    @SerializedName("State")
    val state: State? = null,
    @SerializedName("Zip")
    val zip: String? = null,
    @SerializedName("MWGAddressId")
    val mWGAddressId: Any? = null,
    @SerializedName("Coordinates")
    val coordinates: Coordinates? = null
) : Serializable {
    /**
     * Joins only the non-null parts and skips lineTwo, so lineOne "1 Main St", city "Springfield",
     * no state and zip "12345" give "1 Main St, Springfield, 12345".
     */
    override fun toString(): String = listOfNotNull(lineOne, city, state?.abbreviation, zip).joinToString(", ")

    /**
     * Puts lineOne on the first line by itself, then city, state abbreviation and zip joined as in
     * toString.
     */
    fun to2LineString(): String = "$lineOne\n${
        listOfNotNull(
            city,
            state?.abbreviation,
            zip
        ).joinToString(", ")
    }"
}
