/*
 * When invoked, it builds a full-URL deep link that carries a title and a web link as query
 * parameters, then emits it.
 */
package com.elnobex.account

import android.net.Uri
import ei.NavigationEvent
import navigation.DeepLinks

class OpenPharmacyAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        val title = "Pharmacy"
        val link = "https://pharmacy.example/web/#/refill"
        // Both values pass through Uri.encode, so the link's "#", "/" and ":" become escapes and
        // do not split the outer query.
        viewModel.navigationEvents.onNext(NavigationEvent(DeepLinks.intent(
            "full/url?title=" + Uri.encode(title) + "&link=" + Uri.encode(link)), null))
    }
}
