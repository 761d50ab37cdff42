/*
 * Describes a serializable promotion, with a display label derived from its promo type.
 */
package com.elnobex.commons.models

import com.elnobex.getgo.graphql.type.PromoType
import java.io.Serializable

data class Promo(
    val badgeText: String,
    val qty: Int,
    val promoType: PromoType?,
    val terms: String
) : Serializable {
    /**
     * A null or unlisted promoType gives an empty string.
     */
    val prettyPromoType: String
        get() = when (promoType) {
            PromoType.BOGO -> "Bogo"
            PromoType.LOW_PRICE -> "Low Price"
            PromoType.MULTIBUY -> "Multibuy"
            PromoType.SALE -> "Sale"
            PromoType.SLASH_PRICE -> "Slashed Price"
            else -> ""
        }

    /**
     * True only when the type is BOGO and the badge text is exactly "BOGO".
     */
    fun isRealMultibuy(): Boolean {
        return promoType == PromoType.BOGO && badgeText == "BOGO"
    }
}
