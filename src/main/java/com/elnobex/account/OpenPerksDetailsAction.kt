package com.elnobex.account

import ei.NavigationRequest
import pi.Router

class OpenPerksDetailsAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        // Opens perks details by route; a null request code means no result.
        viewModel.navigationEvents.onNext(NavigationRequest(Router.intentFor("perks-details"), null))
    }
}
