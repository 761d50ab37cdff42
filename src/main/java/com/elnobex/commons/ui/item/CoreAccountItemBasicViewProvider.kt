/*
 * A view factory that holds one layout resource and passes it to each new
 * CoreAccountItemBasicView, so that one view class can serve different layouts.
 */
package com.elnobex.commons.ui.item

import android.view.ViewGroup
import android.view.View
import androidx.annotation.LayoutRes

/** viewProvider for the CoreAccountItemBasicData item. */
class CoreAccountItemBasicViewProvider(@LayoutRes private val layoutResId: Int) :
    (ViewGroup) -> View {
    override fun invoke(viewGroup: ViewGroup): View {
        return CoreAccountItemBasicView(viewGroup, layoutResId)
    }
}
