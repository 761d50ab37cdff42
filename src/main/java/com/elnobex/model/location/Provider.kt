/*
 * Serializable Gson record pairing an optional name with an optional nested Address object.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Provider(
    @SerializedName("Address")
    val address: Address? = null,
    @SerializedName("Name")
    val name: String? = null
) : Serializable
