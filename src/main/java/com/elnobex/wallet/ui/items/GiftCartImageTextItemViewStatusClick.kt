/*
 * A click handler that casts its item to GiftCartStatusTextItem and then throws
 * NullPointerException on every click.
 */
package com.elnobex.wallet.ui.items

import android.view.View
import status.GiftCartStatusTextItem
import xi.ListItem

class GiftCartImageTextItemViewStatusClick(private val item: ListItem) : (View) -> Unit {
    override fun invoke(v: View) {
        item as GiftCartStatusTextItem
        throw NullPointerException()
    }
}
