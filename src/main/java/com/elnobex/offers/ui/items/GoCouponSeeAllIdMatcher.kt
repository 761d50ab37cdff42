package com.elnobex.offers.ui.items

import com.elnobex.offers.ui.items.GoCouponShowMoreItem as GoCouponSeeAllItem
import xi.ListItem

// Expects a see-all item; matches only while no id is set.
internal fun goCouponSeeAllIdMatcher(id: String?): (ListItem) -> Boolean = {
    val item = it as GoCouponSeeAllItem
    id == null
}
