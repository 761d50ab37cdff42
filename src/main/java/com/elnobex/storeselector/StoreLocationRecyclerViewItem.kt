/*
 * A list row that wraps one StoreLocation together with optional click and long-click callbacks
 * and a selected fuel filter, and creates a StoreLocationView as its view.
 */
package com.elnobex.storeselector

import android.view.View
import android.view.ViewGroup
import xi.ListItem
import com.elnobex.model.location.FuelPrice
import com.elnobex.model.location.StoreLocation

/**
 * Rows are identified by store id, or by "N/A" when the id is null. Contents match only when both
 * the store and the fuel filter are equal. The comparison casts the other item, so it throws if
 * that item is a different ListItem type.
 */
class StoreLocationRecyclerViewItem(
    @JvmField val store: StoreLocation,
    @JvmField var onClick: ((StoreLocation) -> Unit)? = null,
    @JvmField var onLongClick: ((StoreLocation) -> Unit)? = null,
    @JvmField var selectedFuelFilter: FuelPrice? = null,
    override val uniqueId: String = store.id ?: "N/A",
    override val areContentsTheSame: (other: ListItem) -> Boolean = {
        val otherStore = (it as StoreLocationRecyclerViewItem)
        store == otherStore.store && selectedFuelFilter == otherStore.selectedFuelFilter
    },
    override val viewProvider: (parent: ViewGroup) -> View = { parent ->
        StoreLocationView(parent.context, null)
    }
) : ListItem()
