/*
 * Checks whether a status item's contents are unchanged; it casts the item but never reads it.
 */
package com.elnobex.wallet.ui.items

import com.elnobex.wallet.model.CardSettlement
import com.elnobex.wallet.model.GiftCardProduct
import status.GiftCartStatusTextItem
import xi.ListItem

class GiftCartStatusTextItemContentsMatcher(private val giftCard: GiftCardProduct?,
                              private val userLogin: Boolean,
                              private val giftCardStatus: CardSettlement?) :
        Function1<ListItem, Boolean> {
    override fun invoke(it: ListItem): Boolean {
        it as GiftCartStatusTextItem
        // A null card, a logged-out user and a null status give true, and any card present gives
        // false.
        return giftCard == null && !userLogin && giftCardStatus == null
    }
}
