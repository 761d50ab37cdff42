/*
 * Maps each ad in a response through transform and pushes the resulting list into
 * model.offerItems.
 */
package com.elnobex.home

import xi.ListItem
import yh.AdItem as Ad
import yh.AdResponse

class FetchAdFromUrlConsumer(
    private val model: HomeViewModel,
    private val transform: (Ad) -> ListItem
) : (AdResponse) -> Unit {
    override fun invoke(adData: AdResponse) {
        model.offerItems.onNext(adData.ads.map { transform(it) })
    }
}
