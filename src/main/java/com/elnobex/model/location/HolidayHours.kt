/*
 * Gives a location's hours on one holiday: all-day open and closed flags, a time range and the
 * holiday itself.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HolidayHours(
    @SerializedName("IsOpenedAllDay") val isOpenedAllDay: Boolean? = null,
    @SerializedName("IsClosedAllDay") val isClosedAllDay: Boolean? = null,
    @SerializedName("Range") val range: Range? = null,
    @SerializedName("Holiday") val holiday: HolidayDetails? = null,
) : Serializable
