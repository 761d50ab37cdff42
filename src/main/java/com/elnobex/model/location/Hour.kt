/*
 * Holds one weekday's opening hours as parsed from JSON.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Hour(
    @SerializedName("DayNumber") val dayNumber: Int? = null,
    @SerializedName("DayAbbreviated") val dayAbbreviated: String? = null,
    @SerializedName("Label") val label: String? = null,
    @SerializedName("IsOpenedAllDay") val isOpenedAllDay: Boolean? = null,
    @SerializedName("IsClosedAllDay") val isClosedAllDay: Boolean? = null,
    @SerializedName("Range") val range: Range? = null,
    @SerializedName("HourDisplay") val hourDisplay: String? = null,
) : Serializable {
    /**
     * Prefers the given display text; otherwise it falls back to the range label, which becomes
     * the text "null" when the range or its label is missing.
     */
    val hoursDisplay get() = hourDisplay ?: range?.label.toString()
}
