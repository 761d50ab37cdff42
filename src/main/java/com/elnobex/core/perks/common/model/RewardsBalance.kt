/*
 * Holds one snapshot of a rewards account's point, fuel, food and my-perks balances and turns the
 * numeric ones into display strings. The percent getters share one DecimalFormat kept in the
 * companion, while the money getters hand formatting to the Money type.
 */
package com.elnobex.core.perks.common.model

import com.elnobex.commons.core.Money
import com.elnobex.commons.ui.RewardsProgram
import java.io.Serializable
import java.text.DecimalFormat

/**
 * Java serialization of an instance also needs the Money and RewardsProgram values to be
 * serializable.
 */
data class RewardsBalance(
    val rewardsProgram: RewardsProgram,
    val isActivated: Boolean,
    val totalPointsBalance: Long,
    val redeemablePerksPoints: Long,
    val spendingTowardsNextReward: Long,
    val fuelPerksDollarsOff: Money,
    val fuelPerksCurrentPercentOff: Double,
    val fuelPerksPointsToNextReward: Int,
    val fuelPerksMaxDiscountPercent: Int,
    val fuelPerksMaxPerksPerReward: Int,
    val myPerksDollarsOff: Money,
    val myPerksTowardsPro: Long,
    val expirationDateIso: String,
    val foodPerksExpiringPercentOff: Double,
    val fuelPerksExpiringAmount: Money,
    val myPerksExpiringAmount: Money
): Serializable {

    /**
     * The stored value is printed as it is, not multiplied by 100, so 0.5 becomes "0.5%".
     */
    fun foodPerksExpiringPercentOffFormatted(): String =
        "${PERCENT_FORMAT.format(foodPerksExpiringPercentOff)}%"

    fun fuelPerksCurrentPercentOffFormatted(): String =
        "${PERCENT_FORMAT.format(fuelPerksCurrentPercentOff)}%"

    fun fuelPerksDollarsOffFormatted(): String =
        fuelPerksDollarsOff.toStringAllowCents()

    fun fuelPerksExpiringAmountFormatted(): String =
        fuelPerksExpiringAmount.toStringAllowCents()
    /**
     * My-perks amounts use a different Money formatter from the fuel amounts above, so the two can
     * render differently.
     */
    fun myPerksDollarsOffFormatted(): String =
        myPerksDollarsOff.toStingTrimDoubleZerosOnly()

    fun myPerksExpiringAmountFormatted(): String =
        myPerksExpiringAmount.toStingTrimDoubleZerosOnly()

    companion object {
        // "0.##" keeps at most two fraction digits and drops trailing zeros, so 12.5 prints as
        // "12.5", 12.0 as "12" and 0.5 as "0.5". DecimalFormat is not thread-safe, and this
        // instance is shared by every balance.
        private val PERCENT_FORMAT: DecimalFormat = DecimalFormat("0.##")
    }
}
