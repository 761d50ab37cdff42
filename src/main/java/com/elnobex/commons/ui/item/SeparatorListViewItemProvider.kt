/*
 * A singleton function object that builds a new SeparatorListViewItemView for the given parent on
 * every call.
 */
package com.elnobex.commons.ui.item

import android.view.ViewGroup
import cj.SeparatorListViewItemView

@Suppress("unused")
object SeparatorListViewItemProvider :
    (ViewGroup) -> SeparatorListViewItemView {
    override fun invoke(parent: ViewGroup): SeparatorListViewItemView {
        return SeparatorListViewItemView(parent)
    }
}
