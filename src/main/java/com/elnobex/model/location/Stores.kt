/*
 * Wraps a Gson-parsed store search response whose results list defaults to empty.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Stores(
    @SerializedName("results") val results: List<Result> = emptyList()
) : Serializable
