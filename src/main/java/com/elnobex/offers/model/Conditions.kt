/*
 * Holds an offer's minimum basket value and quantity, plus offerType, a plain String; the
 * companion names three values for it.
 */
package com.elnobex.offers.model

import com.elnobex.commons.core.Money

import java.io.Serializable

data class Conditions(val minBasketValue: Money, val minQty: Int, val offerType: String) :
    Serializable {
    companion object {
        const val PercentOff = "PercentOff"
        const val AmountOff = "AmountOff"
        const val BuyXGetYFree = "BuyXGetYFree"
    }
}
