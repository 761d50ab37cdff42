/*
 * Gson maps capitalized JSON keys onto this Serializable record; every field is nullable with a
 * null default, so absent keys simply stay null.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LineOfBusiness(
    @SerializedName("Code")
    val code: String? = null,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("IsFullService")
    val isFullService: Boolean? = null,
    @SerializedName("IsVirtual")
    val isVirtual: Boolean? = null,
    @SerializedName("Hours")
    val hours: List<Hour>? = null
) : Serializable
