package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Open and Close stay raw strings; no time parsing or ordering check is applied.
 */
data class Range(
    @b_2("Label")
    val label: Any? = null,
    @b_2("Open")
    val open: String? = null,
    @b_2("Close")
    val close: String? = null
) : Serializable
