/*
 * Holds one gift card, the user's login flag and a click callback for one list row, which is drawn
 * by GiftCartImageTextItemView.
 */
package com.elnobex.wallet.ui.items

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.elnobex.wallet.R
import com.elnobex.wallet.model.GiftCardProduct
import xi.ListItem

/**
 * The id comes from the card id, and the contents check casts the other item to this type before
 * it compares the card and the login flag.
 */
data class GiftCartImageTextItem(
    val giftCard: GiftCardProduct,
    val userLogin: Boolean,
    val onClicked: (GiftCardProduct) -> Unit,
    @DrawableRes val imagePlaceholder: Int = R.drawable.ic_gift_card_blue_icon,
    override val uniqueId: String = "GiftCartImageTextItem${giftCard.id}",
    override val areContentsTheSame: (ListItem) -> Boolean = { (giftCard == (it as GiftCartImageTextItem).giftCard)&&(userLogin==it.userLogin) },
    override val viewProvider: (ViewGroup) -> View = { GiftCartImageTextItemView(it.context) }
) : ListItem()
