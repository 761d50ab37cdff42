/*
 * Wraps the single SKU string of a product that a coupon lists.
 */
package com.elnobex.offers.model

import java.io.Serializable

data class CouponProducts(val sku: String) : Serializable
