/*
 * Each time it is attached to a window, builds a vertical list of text rows, one for each sort
 * option the offer model reports. Each row's click goes through SortOptionViewBindOnClick, with a
 * SortingCouponViewBindCallback around this view and that row's option. The callback set by
 * setOnOptionSelected is read back through onOptionSelected.
 */
package com.elnobex.offers.ui

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.elnobex.offers.model.CouponSortOption
import ei.dpToPx
import ei.setOnClick
import offers.OfferModule

/**
 * The coupon sort options the API offers, one row each (listed when the view is shown); picking one
 * hands it to [onOptionSelected].
 */
class CouponSortView(context: Context) : LinearLayout(context) {
    private var listener: ((CouponSortOption) -> Unit)? = null

    val onOptionSelected get() = listener

    init {
        orientation = VERTICAL
    }

    fun setOnOptionSelected(onOptionSelected: (CouponSortOption) -> Unit) {
        listener = onOptionSelected
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears the old rows so a second attach does not list the options twice.
        removeAllViews()
        OfferModule.model.availableSortOptions().forEach { option ->
            addView(TextView(context).apply {
                text = option.label
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
                setOnClick(SortOptionViewBindOnClick(SortingCouponViewBindCallback(this@CouponSortView), option))
            })
        }
    }
}
