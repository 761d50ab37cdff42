/*
 * Nullable code and name pair that Gson reads from the Code and Name keys.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Banner(
    @SerializedName("Code")
    val code: String? = null,
    @SerializedName("Name")
    val name: String? = null
) : Serializable
