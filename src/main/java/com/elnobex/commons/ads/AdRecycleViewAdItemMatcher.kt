package com.elnobex.commons.ads

import xi.ListItem
import yh.AdItem
import zh.AdRecycleViewItem

class AdRecycleViewAdItemMatcher(private val adItem: AdItem?) :
    (ListItem) -> Boolean {
    override fun invoke(other: ListItem): Boolean {
        // Throws ClassCastException unless other is an AdRecycleViewItem; its fields are never
        // compared.
        other as AdRecycleViewItem
        // Only a missing ad matches an AdRecycleViewItem
        return adItem == null
    }
}
