package com.elnobex.model.google

import java.io.Serializable

/** One place of a [PlaceInfo], as the address parts that name it. */
data class PlaceResult(val address_components: List<AddressComponent> = emptyList()) : Serializable

/** One address part: its long and short names and the kinds it is ("route", "postal_code"...). */
data class AddressComponent(
    val long_name: String = "",
    val short_name: String = "",
    val types: List<String> = emptyList()
) : Serializable
