package com.elnobex.account

import ei.NavigationRequest
import pi.Router

class OpenWalletAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        // Opens the wallet by route; a null request code means no result.
        viewModel.navigationEvents.onNext(NavigationRequest(Router.intentFor("wallet"), null))
    }
}
