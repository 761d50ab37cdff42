/*
 * A list row for one product's name and UPC. uniqueId joins the UPC and the header flag, so UPC
 * 123 as a header gives GoCouponProductDataItem123true. The content check compares all three
 * fields.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import lk.GoCouponProductDataView
import xi.ListItem

data class GoCouponProductDataItem(val productName: String, val productUPC: String, val header: Boolean = false, override val uniqueId: String = "GoCouponProductDataItem" + productUPC + header, override val areContentsTheSame: (ListItem) -> Boolean = {
    it is GoCouponProductDataItem && it.productName == productName && it.productUPC == productUPC && it.header == header
}, override val viewProvider: (ViewGroup) -> View = {
    GoCouponProductDataView(it.context)
}) : ListItem()
