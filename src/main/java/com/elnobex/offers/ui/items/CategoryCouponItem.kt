/*
 * Describes a list row for one coupon category with a click callback, drawn by a new
 * CategoryCouponView.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import category.CategoryFilter as CouponCategory
import categoryviews.CategoryCouponView
import xi.ListItem

/**
 * Contents compare only category, so a new onClicked lambda alone is not a change, while uniqueId
 * follows category.id.
 */
internal data class CategoryCouponItem(
    val category: CouponCategory,
    val onClicked: () -> Unit,
    override val uniqueId: String = "CategoryOfferItem${category.id}",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        category == (it as? CategoryCouponItem)?.category
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        CategoryCouponView(parent.context)
    }
): ListItem()
