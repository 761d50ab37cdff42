/*
 * Nullable Double amount plus a currency string, read by Gson from the Value and Currency keys.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Price(
    @SerializedName("Value")
    val value: Double? = null,
    @SerializedName("Currency")
    val currency: String? = null
) : Serializable
