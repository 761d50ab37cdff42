/*
 * Pairs a category name with its coupon count as an immutable Serializable value.
 */
package com.elnobex.offers.model

import java.io.Serializable

data class CouponCategoryFacet(val category: String, val count: Int) : Serializable
