/*
 * Builds a fresh AdRecycleView from the parent's context on every call.
 */
package com.elnobex.commons.ads

import android.view.ViewGroup
import zh.AdRecycleView

object AdRecycleViewAdItemViewProvider : (ViewGroup) -> AdRecycleView {
    override fun invoke(parent: ViewGroup) = AdRecycleView(parent.context)
}
