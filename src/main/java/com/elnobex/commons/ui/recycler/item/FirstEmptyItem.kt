/*
 * A data class item whose data defaults to a FirstEmptyData built with no arguments and whose view
 * factory builds a FirstEmptyItemView from the parent's context.
 */
package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.RecyclerViewItemWithData
import fj.FirstEmptyData
import fj.FirstEmptyItemView

data class FirstEmptyItem(
    override val data: FirstEmptyData = FirstEmptyData(),
    override val viewProvider: (ViewGroup) -> View = { FirstEmptyItemView(it.context) },
) : RecyclerViewItemWithData()
