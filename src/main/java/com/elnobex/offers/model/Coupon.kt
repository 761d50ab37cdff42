/*
 * Carries one coupon's text, value, eligible SKUs and clipped state; conditions and rewards may be
 * null, and shutoffDate stays a raw String unlike expiryDate.
 */
package com.elnobex.offers.model

import org.threeten.bp.LocalDateTime

import java.io.Serializable

data class Coupon(
    val conditions: Conditions?,
    val description: String,
    val disclaimer: String,
    val estValue: Int,
    val expiryDate: LocalDateTime,
    val externalId: String,
    val imageUrl: String,
    val products: List<CouponProducts>,
    val rewards: CouponRewards?,
    val shutoffDate: String,
    val summary: String,
    val clipped: Boolean
) : Serializable
