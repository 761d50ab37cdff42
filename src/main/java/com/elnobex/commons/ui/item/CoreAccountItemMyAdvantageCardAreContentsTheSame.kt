/*
 * Content comparison for a list item that returns true for every item.
 */
package com.elnobex.commons.ui.item

import xi.ListItem

object CoreAccountItemMyAdvantageCardAreContentsTheSame: (ListItem) -> Boolean {
    override fun invoke(other: ListItem): Boolean {
        return true
    }
}
