package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Value is a Double and Currency a separate string; no currency-aware arithmetic happens here.
 */
data class Price(
    @b_2("Value")
    val value: Double? = null,
    @b_2("Currency")
    val currency: String? = null
) : Serializable
