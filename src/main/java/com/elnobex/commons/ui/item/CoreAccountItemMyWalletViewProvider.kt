/*
 * Creates a fresh CoreAccountItemMyWalletView for each parent it is invoked with.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup

object CoreAccountItemMyWalletViewProvider: (ViewGroup) -> View {
    override fun invoke(parent: ViewGroup): View {
        return CoreAccountItemMyWalletView(parent)
    }
}
