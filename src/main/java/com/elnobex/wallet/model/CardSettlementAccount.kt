/*
 * Groups an account identifier with the gift card settlements held under it.
 */
package com.elnobex.wallet.model

import java.io.Serializable

data class CardSettlementAccount(
    val guidAccount: String,
    val cardsSettlements: List<GiftCardSettlement>
) : Serializable
