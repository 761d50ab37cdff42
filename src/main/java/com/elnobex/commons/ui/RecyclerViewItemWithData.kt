package com.elnobex.commons.ui

import model.ListItem
import model.RecyclerViewData

abstract class RecyclerViewItemWithData<RVD : RecyclerViewData> : ListItem() {
    abstract val data: RVD

    override fun contentsComparator() = areContentsTheSame

    override fun itemId() = data.id()

    /**
     * Equal only when the other item is also a RecyclerViewItemWithData whose data equals ours.
     */
    private val areContentsTheSame: (ListItem) -> Boolean = {
        such ->
        data == (such as? RecyclerViewItemWithData<*>)?.data
    }
}
