/*
 * Maps a store record from JSON by Gson field names and stays Serializable so it can be passed
 * whole. The companion decides whether the store is open right now from its weekly hour entries.
 * isOpen picks today's entry, honours its all-day flags, and otherwise passes the open/close range
 * to checkHours. Instance accessors look up a fuel price by description and test the banner code
 * and offering features.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.threeten.bp.LocalDateTime

data class StoreLocation(
    @SerializedName("Id") val id: String? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("StoreDisplayName") val storeDisplayName: String? = null,
    @SerializedName("IsActive") val isActive: Boolean? = null,
    @SerializedName("Number") val number: Number? = null,
    @SerializedName("MWGStoreId") val mWGStoreId: String? = null,
    @SerializedName("Manager") val manager: Any? = null,
    @SerializedName("County") val county: Any? = null,
    @SerializedName("MarketName") val marketName: String? = null,
    @SerializedName("Address") val address: Address? = null,
    @SerializedName("Banner") val banner: Banner? = null,
    @SerializedName("TelephoneNumbers") val telephoneNumbers: List<TelephoneNumber>? = null,
    @SerializedName("Details") val details: Details? = null,
    @SerializedName("HoursOfOperation") val hoursOfOperation: List<Hour>? = null,
    @SerializedName("Division") val division: Division? = null,
    @SerializedName("Offerings") val offerings: Offerings? = null,
    @SerializedName("Hours") val hours: Hours? = null
) : Serializable {

    companion object {

        /**
         * Only a null range counts as closed. A missing bound, a bound without a minute part or a
         * non-numeric bound throws instead of returning false.
         */
        private fun checkHours(range: Range?): Boolean {

            if (range == null) {
                return false
            } else {

                val openToday = LocalDateTime.now()
                val openTime = range.open?.split(":")
                val openHour = checkNotNull(openTime?.get(0)?.toInt()) { "cannot parse range $range" }
                val openAt = openToday.withHour(openHour).withMinute(openTime!![1].toInt()).withSecond(0)

                val closeToday = LocalDateTime.now()
                val closeTime = range.close?.split(":")
                val closeHour = checkNotNull(closeTime?.get(0)?.toInt()) { "cannot parse range $range" }
                val closeAt = closeToday.withHour(closeHour).withMinute(closeTime!![1].toInt()).withSecond(0)

                val now = LocalDateTime.now()

                // Both bounds are exclusive and both are built on today's date; a close time at or
                // before the open time closes past midnight, so the store is open after opening or
                // before closing.
                return if (closeAt.isAfter(openAt)) now.isAfter(openAt) && now.isBefore(closeAt)
                else now.isAfter(openAt) || now.isBefore(closeAt)
            }
        }

        private fun getDayOfTheWeek(): Int {
            // dayOfWeek runs from Monday 1 to Sunday 7, so this gives Sunday 1, Monday 2 and so on
            // up to Saturday 7; for Sunday it is 7 % 7 + 1 = 1.
            val dayOfTheWeek = LocalDateTime.now().dayOfWeek.value % 7
            return dayOfTheWeek + 1
        }

        fun isOpen(list: List<Hour>?): Boolean {

            // Only the first entry for today is used; a null or empty list, or no match, leaves
            // store null, and checkHours then returns false.
            val store = list?.firstOrNull {
                it.dayNumber == getDayOfTheWeek()
            }

            // When both flags are true, open-all-day wins over closed-all-day.
            return if (store != null && (store.isOpenedAllDay == true)) {
                true
            } else if (store != null && (store.isClosedAllDay == true)) {
                false
            } else {
                checkHours(store?.range)
            }
        }
    }

    fun getFilteredPrice(description: String?): FuelPrice? {
        // Returns the first price whose description equals the argument exactly, or null; a null
        // argument matches entries with a null description.
        return details?.fuelInformation?.correctFuelPrices?.find { it.description == description }
    }

    val isCurbsideExpressStore: Boolean get() {
        // False when offerings or features are missing, as well as when no feature has ID 133.
        return offerings?.features?.find { it.featureID == 133 } != null
    }

    val isGE: Boolean get() {
        return banner?.code == "GE"
    }

    val isSupportGGOrder: Boolean get() {
        return offerings?.features?.find { it.featureID == 155 } != null
    }
}
