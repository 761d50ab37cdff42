package com.elnobex.offers.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.elnobex.offers.ui.items.GoCouponTailItem

/** In the catalog's two columns a coupon takes one column; every other row takes both. */
internal class CouponSpanSizeLookup(private val fragment: GoCouponFragment) : GridLayoutManager.SpanSizeLookup() {
    /**
     * A position outside the current list counts as a full-width row spanning both columns.
     */
    override fun getSpanSize(position: Int) = if (fragment.adapter.currentList.getOrNull(position) is GoCouponTailItem) 1 else 2
}
