/*
 * A list row pairing its perks data with a refresh callback; by default it builds a
 * CoreAccountItemRefreshPerksView per parent.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.CoreAccountItemRefreshPerksData
import cj.CoreAccountItemRefreshPerksView
import com.elnobex.commons.ui.RecyclerViewItemWithData

class CoreAccountItemRefreshPerks(override val data: CoreAccountItemRefreshPerksData, val onRefresh: () -> Unit, override val viewProvider: (ViewGroup) -> View = {
    CoreAccountItemRefreshPerksView(it)
}) : RecyclerViewItemWithData()
