package giftcards

import com.elnobex.wallet.network.GiftCardWalletClient

/**
 * The one gift-card wallet client of the app; the app sets [model] from its wallet API URL setting
 * when it starts.
 */
object GiftCardsModule {
    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var model: GiftCardWalletClient
}
