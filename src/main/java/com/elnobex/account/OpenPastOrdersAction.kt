package com.elnobex.account

import ei.NavigationRequest
import pi.Router

class OpenPastOrdersAction(private val viewModel: AccountViewModel) : () -> Unit {


    override fun invoke() {
        // Opens past orders by route, not expecting any result back.
        viewModel.navigationEvents.onNext(NavigationRequest(Router.intentFor("past-orders"), null))
    }
}
