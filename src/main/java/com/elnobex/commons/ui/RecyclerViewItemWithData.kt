/*
 * A list item whose id falls back to the class name when data is null, and whose contents compare
 * by data equality.
 */
package com.elnobex.commons.ui

import xi.ItemData
import xi.ListItem

abstract class RecyclerViewItemWithData : ListItem() {
    abstract val data: ItemData?

    override val uniqueId: String get() = data?.uniqueId ?: javaClass.name

    override val areContentsTheSame: (ListItem) -> Boolean = {
        such ->
        data == (such as? RecyclerViewItemWithData)?.data
    }
}
