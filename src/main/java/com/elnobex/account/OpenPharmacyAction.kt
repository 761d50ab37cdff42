package com.elnobex.account

import android.net.Uri
import ei.NavigationRequest
import pi.Router

class OpenPharmacyAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        val title = "Pharmacy"
        val link = "https://pharmacy.example/web/#/refill"
        viewModel.navigationEvents.onNext(NavigationRequest(Router.intentFor(
            "full/url?title=" + Uri.encode(title) + "&link=" + Uri.encode(link)), null))
    }
}
