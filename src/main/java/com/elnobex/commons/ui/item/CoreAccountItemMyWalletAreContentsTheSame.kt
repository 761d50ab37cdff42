package com.elnobex.commons.ui.item

import cj.CoreAccountItemMyWalletData
import xi.ListItem

/**
 * Captures text and subText when the lambda is built; the item being compared plays no part in the
 * result.
 */
class CoreAccountItemMyWalletAreContentsTheSame(private val text: String?, private val subText: String?): (ListItem) -> Boolean {
    override fun invoke(item: ListItem): Boolean {
        // The compared item must be a CoreAccountItemMyWalletData, or this cast throws
        // ClassCastException.
        item as CoreAccountItemMyWalletData
        // Reports "same" only when both captured strings are null; any non-null value forces a
        // rebind.
        return text == null && subText == null
    }
}
