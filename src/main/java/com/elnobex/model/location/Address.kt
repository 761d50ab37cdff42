package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Every field defaults to null, so a payload that lacks any key still builds an instance.
 * Serializable lets the whole value travel between components.
 */
data class Address(
    @b_2("address_no")
    val addressNo: Any? = null,
    @b_2("lineOne")
    val lineOne: String? = null,
    @b_2("lineTwo")
    val lineTwo: String? = null,
    @b_2("City")
    val city: String? = null,
    @b_2("State")
    val state: State? = null,
    @b_2("Zip")
    val zip: String? = null,
    @b_2("MWGAddressId")
    val mWGAddressId: Any? = null,
    @b_2("Coordinates")
    val coordinates: Coordinates? = null
) : Serializable {
    /**
     * Null parts are dropped before joining, so a missing piece leaves no empty slot. lineTwo is
     * never included.
     */
    override fun toString(): String = listOfNotNull(lineOne, city, state?.abbreviation, zip).joinToString(", ")

    /**
     * The first line is interpolated directly, so a null lineOne shows as the text "null" above
     * the city line.
     */
    fun to2LineString(): String = "$lineOne\n${
        listOfNotNull(
            city,
            state?.abbreviation,
            zip
        ).joinToString(", ")
    }"
}
