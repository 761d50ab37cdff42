package com.elnobex.account

import ei.NavigationEvent as NavigationRequest
import navigation.DeepLinks as Router

class OpenPastOrdersAction(private val viewModel: AccountViewModel) : () -> Unit {


    override fun invoke() {
        // Opens past orders by route, not expecting any result back.
        viewModel.navigationEvents.onNext(NavigationRequest(Router.intent("past-orders"), null))
    }
}
