package com.elnobex.account

import ei.NavigationRequest
import pi.Router

class OpenCardAdvertisementAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        // Opens the card advertisement by route; a null request code means no result.
        viewModel.navigationEvents.onNext(NavigationRequest(Router.intentFor("account/card/advertisement"), null))
    }
}
