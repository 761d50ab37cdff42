/*
 * Describes a list row that shows a title and the selected coupon categories, drawn by a new
 * CategoriesCouponView.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import category.CategoryFilter as CouponCategory
import categoryviews.CategoriesCouponView
import xi.ListItem

/**
 * areContentsTheSame compares only categoriesSelected, and an item of another type gives null, so
 * it always counts as different.
 */
internal data class CategoriesCouponItem(
    val title: String,
    val categoriesSelected: List<CouponCategory>,
    override val uniqueId: String = "CategoriesCouponItem_$title",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        categoriesSelected == (it as? CategoriesCouponItem)?.categoriesSelected
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        CategoriesCouponView(parent.context)
    }
): ListItem()
