package com.elnobex.wallet.model

import java.io.Serializable

/**
 * [Model]. Combination of a card instance and the details of the card product.
 * @property [cardSettlement] the settlement instance.
 * @property [cardProduct] the product of the settlement instance.
 */

data class GiftCardSettlement(
    val cardSettlement: CardSettlement,
    val cardProduct: GiftCardProduct
) : Serializable
