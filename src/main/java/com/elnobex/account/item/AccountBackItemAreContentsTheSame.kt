/*
 * Decides whether another list item matches this one: it matches only when it is an
 * AccountBackItem with the same uniqueId.
 */
package com.elnobex.account.item

import accountui.AccountBackItem
import xi.ListItem

class AccountBackItemAreContentsTheSame(private val uniqueId: String) : (ListItem) -> Boolean {
    override fun invoke(other: ListItem): Boolean {
        // The safe cast yields null for any other item type, and null never equals the non-null
        // uniqueId, so the result is false.
        return uniqueId == (other as? AccountBackItem)?.uniqueId
    }
}
