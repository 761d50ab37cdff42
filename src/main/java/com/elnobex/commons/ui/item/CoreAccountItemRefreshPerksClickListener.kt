/*
 * A click handler that ignores the clicked view and calls the item's onRefresh.
 */
package com.elnobex.commons.ui.item

import android.view.View

class CoreAccountItemRefreshPerksClickListener(private val perks: CoreAccountItemRefreshPerks): (View) -> Unit {
    override fun invoke(view: View) {
        perks.onRefresh()
    }
}
