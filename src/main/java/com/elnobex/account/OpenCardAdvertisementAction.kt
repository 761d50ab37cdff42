package com.elnobex.account

import ei.NavigationEvent as NavigationRequest
import navigation.DeepLinks as Router

class OpenCardAdvertisementAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        // Opens the card advertisement by route; a null request code means no result.
        viewModel.navigationEvents.onNext(NavigationRequest(Router.intent("account/card/advertisement"), null))
    }
}
