/*
 * Pairs a fuel description with its price and formats that price for display.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FuelPrice(
    @SerializedName("Description") val description: String? = null,
    @SerializedName("Price") val price: Price? = null,
) : Serializable {
    // A five-character price shows its first four characters, the fifth is returned separately
    val shortFormattedPrice get(): Pair<String?, Char?> {
        // A missing price or a missing value yields a pair of nulls.
        return price?.value?.let {
            val s = price!!.value!!.toString()
            if (s.length == 5) {
                // For example, a value printing as 3.499 gives "$3.49" and '9'.
                Pair("$${s.take(4)}", s[4])
            }
            else if (s.isNotBlank()){
                // Any other non-blank length is shown whole, with no separate character.
                Pair("$$s", null)
            }
            else {
                Pair(null, null)
            }
        } ?: Pair(null, null)
    }

}
