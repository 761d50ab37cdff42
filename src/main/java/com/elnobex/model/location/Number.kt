/*
 * Two nullable ints; Gson reads base from the lowercase "base" key but value from capitalized
 * "Value".
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Number(
    @SerializedName("base")
    val base: Int? = null,
    @SerializedName("Value")
    val value: Int? = null
) : Serializable
