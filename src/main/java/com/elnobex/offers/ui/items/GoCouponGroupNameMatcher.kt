package com.elnobex.offers.ui.items

import com.elnobex.offers.ui.items.GoCouponProductDataItem as GoCouponProductDataItem2
import xi.ListItem

// Matches only while no group name is set.
internal fun goCouponGroupNameMatcher(name: String?): (ListItem) -> Boolean = {
    if (it is GoCouponProductDataItem2) {
        // Never affects the result; only the name decides the match.
        val gcdi = it as GoCouponProductDataItem2
    }

    name == null
}
