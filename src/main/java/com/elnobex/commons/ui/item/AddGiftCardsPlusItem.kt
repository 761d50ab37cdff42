package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import xi.ListItem

/**
 * @param onClick called when tapping the plus (+) icon or the item itself
 * @param iconPlusRes specify the icon resource for the gift cards plus button
 */
class AddGiftCardsPlusItem(
    val onClick: (() -> Unit)?,
    @DrawableRes val iconPlusRes: Int,
    override val uniqueId: String = "CoreAddGiftCardsPlusItem",
    override val areContentsTheSame: (ListItem) -> Boolean = {
        uniqueId == (it as AddGiftCardsPlusItem).uniqueId && iconPlusRes == it.iconPlusRes
    },
    override val viewProvider: (ViewGroup) -> View = { AddGiftCardsPlusItemView(it) }
) : ListItem()
