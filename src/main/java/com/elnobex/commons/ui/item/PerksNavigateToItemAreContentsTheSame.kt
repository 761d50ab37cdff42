/*
 * Content check that ignores the other item and reports equal contents only when text is null.
 */
package com.elnobex.commons.ui.item

import xi.ListItem

class PerksNavigateToItemAreContentsTheSame(
    private val text: String?
) : (ListItem) -> Boolean {
    override fun invoke(other: ListItem): Boolean {
        return text == null
    }
}
