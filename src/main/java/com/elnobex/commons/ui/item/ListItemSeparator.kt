/*
 * A separator row whose default data gets a new random UUID as its id on every construction, so
 * each default separator has its own id.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.ListItemSeparatorData
import cj.ListItemSeparatorView
import com.elnobex.commons.ui.RecyclerViewItemWithData
import java.util.UUID

class ListItemSeparator(
    override val data: ListItemSeparatorData = ListItemSeparatorData(
        uniqueId = UUID.randomUUID().toString()
    ),
    override val viewProvider: (ViewGroup) -> View = {
        ListItemSeparatorView(it)
    }
) : RecyclerViewItemWithData()
