/*
 * Binds one CouponSortOption to a sort callback, giving a click handler that ignores the clicked
 * view.
 */
package com.elnobex.offers.ui

import android.view.View
import com.elnobex.offers.model.CouponSortOption

internal class SortOptionViewBindOnClick(
    private val onClick: (CouponSortOption) -> Unit,
    private val couponSortOption: CouponSortOption
) : (View) -> Unit {

    override fun invoke(view: View) {
        onClick.invoke(couponSortOption)
    }
}
