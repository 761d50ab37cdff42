/*
 * Holds the user, perks value, barcode, image and color shown by a PerksCardView row, with an
 * optional click handler.
 */
package com.elnobex.commons.ui.item

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import cj.PerksCardView
import xi.ListItem

class PerksCardItem(
    val userName: String,
    val emailAddress: String,
    val perksValue: String,
    val barcodeNumber: String,
    val image: Bitmap?,
    val cardColor: Int,
    val onClick: ((View) -> Unit)?,
    val swapPerksWithRotateIcon: Boolean = false,
    override val uniqueId: String = "PerksCardItem",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        val perksCardItem = other as? PerksCardItem
        userName == perksCardItem?.userName &&
            emailAddress == perksCardItem?.emailAddress &&
            perksValue == perksCardItem?.perksValue &&
            barcodeNumber == perksCardItem?.barcodeNumber &&
            swapPerksWithRotateIcon == perksCardItem?.swapPerksWithRotateIcon
    },
    override val viewProvider: (ViewGroup) -> View = ::PerksCardView
) : ListItem()
