package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import couponviews.GoCouponShowMoreItemView as GoCouponSeeAllView

/**
 * Builds a fresh see-all view for each parent, using the parent's context.
 */
private val goCouponSeeAllViewProvider: (ViewGroup) -> View = {
    GoCouponSeeAllView(it.context)
}
