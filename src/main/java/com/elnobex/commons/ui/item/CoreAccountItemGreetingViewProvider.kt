/*
 * A view factory, used as a viewProvider, that creates a new CoreAccountItemGreetingView for the
 * given parent on every call.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.CoreAccountItemGreetingView

/** viewProvider for the CoreAccountItemGreetingData item. */
class CoreAccountItemGreetingViewProvider : (ViewGroup) -> View {
    override fun invoke(viewGroup: ViewGroup): View {
        return CoreAccountItemGreetingView(viewGroup)
    }
}
