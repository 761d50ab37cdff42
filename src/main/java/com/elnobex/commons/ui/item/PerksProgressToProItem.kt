/*
 * Pairs PerksProgressToProData with a view factory that, unless the caller passes another, builds
 * a PerksProgressToProItemView from the parent ViewGroup.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.PerksProgressToProData
import cj.PerksProgressToProItemView
import com.elnobex.commons.ui.RecyclerViewItemWithData

class PerksProgressToProItem(
    override val data: PerksProgressToProData,
    override val viewProvider: (ViewGroup) -> View = { PerksProgressToProItemView(it) }
) : RecyclerViewItemWithData()
