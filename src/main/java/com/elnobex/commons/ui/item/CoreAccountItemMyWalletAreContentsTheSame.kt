package com.elnobex.commons.ui.item

import cj.CoreAccountItemMyWalletData
import xi.ListItem

/**
 * Captures text and subText when the lambda is built and compares them with the other item's.
 */
class CoreAccountItemMyWalletAreContentsTheSame(private val text: String?, private val subText: String?): (ListItem) -> Boolean {
    override fun invoke(item: ListItem): Boolean {
        // The compared item must be a CoreAccountItemMyWalletData, or this cast throws
        // ClassCastException.
        item as CoreAccountItemMyWalletData
        return text == item.text && subText == item.subText
    }
}
