/*
 * Wraps a GoCouponSmallItem so that invoking it calls the item's onSignInClicked.
 */
package com.elnobex.offers.ui.items

internal class GoOfferSoonItemViewSignInClick(val item: GoCouponSmallItem) : () -> Unit {

    override fun invoke() {
        item.onSignInClicked.invoke()
    }
}
