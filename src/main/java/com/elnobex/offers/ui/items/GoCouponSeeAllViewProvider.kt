/*
 * Creates a GoCouponShowMoreItemView from the parent's context for see-all rows.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import couponviews.GoCouponShowMoreItemView

private val goCouponSeeAllViewProvider: (ViewGroup) -> View = {
    GoCouponShowMoreItemView(it.context)
}
