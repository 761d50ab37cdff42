package com.elnobex.offers.ui.items

import xi.ListItem

// Expects a see-all item; matches only while no id is set.
internal fun goCouponSeeAllIdMatcher(id: String?): (ListItem) -> Boolean = {
    it as GoCouponShowMoreItem
    id == null
}
