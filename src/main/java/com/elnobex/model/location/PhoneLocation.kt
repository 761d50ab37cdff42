/*
 * Maps a JSON pair keyed Item1 and Item2 to a nullable int and string.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneLocation(
    @SerializedName("Item1")
    val item1: Int? = null,
    @SerializedName("Item2")
    val item2: String? = null
) : Serializable
