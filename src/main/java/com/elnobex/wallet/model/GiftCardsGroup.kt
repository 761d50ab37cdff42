/*
 * A labelled list of gift card settlements that can be serialized.
 */
package com.elnobex.wallet.model

import java.io.Serializable

data class GiftCardsGroup(
    val label: String,
    val listOfCards: List<GiftCardSettlement>
): Serializable
