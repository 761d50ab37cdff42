/*
 * Creates a new CoreAccountItemMyAdvantageCardView for each parent, using the parent only for its
 * context.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup

object CoreAccountItemMyAdvantageCardViewProvider: (ViewGroup) -> View {
    override fun invoke(parent: ViewGroup): View {
        return CoreAccountItemMyAdvantageCardView(parent)
    }
}
