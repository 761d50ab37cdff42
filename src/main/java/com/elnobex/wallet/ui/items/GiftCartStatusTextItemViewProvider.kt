/*
 * One shared provider builds a GiftCartImageTextItemView from the parent's context.
 */
package com.elnobex.wallet.ui.items

import android.view.ViewGroup

object GiftCartStatusTextItemViewProvider : Function1<ViewGroup, GiftCartImageTextItemView> {
    override fun invoke(it: ViewGroup): GiftCartImageTextItemView = GiftCartImageTextItemView(it.context)
}
