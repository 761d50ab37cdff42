package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * The key "base" is lowercase unlike the other keys, so the annotation string must match it
 * exactly.
 */
data class Number(
    @b_2("base")
    val base: Int? = null,
    @b_2("Value")
    val value: Int? = null
) : Serializable
