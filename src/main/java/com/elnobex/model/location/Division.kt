/*
 * Gson-mapped code and name pair; code is Any?, so it keeps whatever JSON type arrives.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Division(
    @SerializedName("Code")
    val code: Any? = null,
    @SerializedName("Name")
    val name: String? = null
) : Serializable
