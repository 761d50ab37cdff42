/*
 * Groups a location's regular weekly hours and its holiday hours, both as nullable lists from
 * JSON.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Hours(
    @SerializedName("Weekly") val weekly: List<Hour>? = null,
    @SerializedName("Holiday") val holiday: List<HolidayHours>? = null,
) : Serializable
