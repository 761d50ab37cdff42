/*
 * Creates a GoCouponProductDataView from the parent's context for each group row.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import lk.GoCouponProductDataView

private val goCouponGroupViewProvider: (ViewGroup) -> View = {
    GoCouponProductDataView(it.context)
}
