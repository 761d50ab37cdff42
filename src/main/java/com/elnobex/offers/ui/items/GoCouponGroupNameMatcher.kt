package com.elnobex.offers.ui.items

import xi.ListItem

// Matches only while no group name is set.
internal fun goCouponGroupNameMatcher(name: String?): (ListItem) -> Boolean = {
    name == null
}
