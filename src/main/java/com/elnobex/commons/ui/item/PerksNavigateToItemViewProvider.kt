/*
 * Singleton factory that builds a PerksNavigateToView from the given parent.
 */
package com.elnobex.commons.ui.item

import android.view.ViewGroup
import cj.PerksNavigateToView

object PerksNavigateToItemViewProvider : (ViewGroup) -> PerksNavigateToView {
    override fun invoke(parent: ViewGroup) = PerksNavigateToView(parent)
}
