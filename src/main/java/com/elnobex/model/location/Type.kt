/*
 * Pairs a code with a name, both mutable and nullable, as read through Gson.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Type(
    @SerializedName("Code") var code: String? = null,
    @SerializedName("Name") var name: String? = null
) : Serializable
