package com.elnobex.wallet.ui

import android.view.View

/**
 * Click handler that ignores the clicked view and calls [onLabelClicked].
 */
internal class GiftCardGroupViewImageClick(private val onLabelClicked: () -> Unit) : (View) -> Unit {
    /**
     * The clicked view is ignored; only the label callback runs.
     */
    override fun invoke(it: View) = onLabelClicked()
}
