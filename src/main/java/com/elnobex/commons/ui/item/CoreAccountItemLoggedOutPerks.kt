/*
 * A list row holding a click callback; by default it has a fixed id, contents that always compare
 * equal, and a CoreAccountItemLoggedOutPerksView.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.CoreAccountItemLoggedOutPerksView
import xi.ListItem

class CoreAccountItemLoggedOutPerks(
    val onClick: () -> Unit,
    override val uniqueId: String = "CoreAccountItemLoggedOutPerks",
    override val areContentsTheSame: (ListItem) -> Boolean = { true },
    override val viewProvider: (ViewGroup) -> View = {
        CoreAccountItemLoggedOutPerksView(it)
    }
) : ListItem()
