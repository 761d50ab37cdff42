/*
 * Adapts a PerksAmountItem's optional onClick into a View click handler that ignores the view.
 */
package com.elnobex.commons.ui.item

import android.view.View

class PerksAmountItemClickAction(private val item: PerksAmountItem) : (View) -> Unit {
    override fun invoke(view: View) {
        item.onClick?.invoke()
    }
}
