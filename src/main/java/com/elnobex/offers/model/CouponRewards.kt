/*
 * Holds a coupon's reward: offerValue as a String and an integer reward quantity.
 */
package com.elnobex.offers.model

import java.io.Serializable

data class CouponRewards(val offerValue: String, val rewardQuantity: Int) : Serializable
