/*
 * Wraps a Product as a ListItem row shown by GoCouponProductDataView.
 */
package com.elnobex.offers.ui.items

import xi.ListItem
import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.models.Product
import lk.GoCouponProductDataView

/**
 * The id uses only sku(), while the content check compares whole products; the safe cast returns
 * false for other item types.
 */
data class GoCouponSolvedProductDataItem(
        val product: Product,
        override val uniqueId: String = "GoCouponSolvedProductDataItem_${product.sku()}",
        override val areContentsTheSame: (ListItem) -> Boolean = { (it as? GoCouponSolvedProductDataItem)?.product == product },
        override val viewProvider: (ViewGroup) -> View = { parent ->
            GoCouponProductDataView(parent.context)
        }
) : ListItem()
