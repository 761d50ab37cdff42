/*
 * One meta coupon type facet: its type, label and result count.
 */
package com.elnobex.offers.model

import com.elnobex.getgo.graphql.type.MetaCouponType
import java.io.Serializable

data class MetaCouponTypeFacet(
    val count: Int,
    val label: String,
    val value: MetaCouponType
) : Serializable
