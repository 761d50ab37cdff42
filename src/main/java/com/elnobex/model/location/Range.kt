/*
 * Open and Close stay unparsed strings; Label is typed Any, so Gson stores its raw JSON value
 * generically.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Range(
    @SerializedName("Label")
    val label: Any? = null,
    @SerializedName("Open")
    val open: String? = null,
    @SerializedName("Close")
    val close: String? = null
) : Serializable
