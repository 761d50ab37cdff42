/*
 * Describes one gift card page in a paged list. It holds the card data, its place among all cards,
 * a moreInfo flag and the callbacks that a GiftCardPagedItemView uses for details, actions,
 * barcode drawing and refresh.
 */
package com.elnobex.offers.ui.items

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.elnobex.wallet.model.GiftCardSettlement
import xi.ListItem

/**
 * Rows are keyed by card number, and contents compare card data, position, total count and
 * moreInfo but no callbacks.
 */
internal class GiftCardPagedItem(
    val cardInfo: GiftCardSettlement,
    val cardOrderNb: Int,
    val allCardsSize: Int,
    val moreInfo: Boolean,
    val onDetailsClicked: (GiftCardSettlement) -> Unit,
    val onActionClicked: (GiftCardSettlement) -> Unit,
    val barcodeRenderer: (View, Bitmap, BarcodeFormat, String) -> Unit,
    val onRefresh: () -> Unit,
    override val uniqueId: String = "GiftCardPagedItem${cardInfo.cardSettlement.cardNumber}",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        cardInfo == (other as? GiftCardPagedItem)?.cardInfo &&
                cardOrderNb == (other as GiftCardPagedItem).cardOrderNb && allCardsSize == other.allCardsSize && moreInfo == other.moreInfo
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        GiftCardPagedItemView(parent.context)
    }
): ListItem()
