/*
 * Names a holiday and keeps its date as an unparsed string, both read from JSON.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HolidayDetails(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Date") val date: String? = null,
) : Serializable
