/*
 * Passes a chosen sort option to the owner's listener, if one is set.
 */
package com.elnobex.offers.ui

import com.elnobex.offers.model.CouponSortOption

internal class SortingCouponViewBindCallback(private val owner: CouponSortView): Function1<CouponSortOption, Unit> {
    override fun invoke(p1: CouponSortOption) {
        owner.onOptionSelected?.invoke(p1)
    }
}
