/*
 * Describes the empty or error row of the gift card wallet list. Its uniqueId is fixed, so redraws
 * depend on areContentsTheSame, which compares every resource id, the error and the callback.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import xi.ListItem

class GiftCardWalletEmptyItem(val onClicked: ((error: Throwable) -> Unit)?, val textRes: Int, val textTitleRes: Int, val emptyIconRes: Int, val error: Throwable? = null, override val uniqueId: String = "GiftCardWalletEmptyItem", override val areContentsTheSame: (ListItem) -> Boolean = { other ->
    other is GiftCardWalletEmptyItem && other.textRes == textRes && error == other.error && other.textTitleRes == textTitleRes && other.emptyIconRes == emptyIconRes && onClicked == other.onClicked
}, override val viewProvider: (ViewGroup) -> View = { parent ->
    GiftCardWalletEmptyView(parent.context)
}) : ListItem()
