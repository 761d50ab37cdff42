/*
 * Pairs PerksProgressData with a view factory that, by default, builds a new PerksProgressItemView
 * from the parent ViewGroup on each call.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksProgressData
import cj.PerksProgressItemView
import com.elnobex.commons.ui.RecyclerViewItemWithData

class PerksProgressItem(
    override val data: PerksProgressData,
    override val viewProvider: (ViewGroup) -> View = { PerksProgressItemView(it) }
) : RecyclerViewItemWithData()
