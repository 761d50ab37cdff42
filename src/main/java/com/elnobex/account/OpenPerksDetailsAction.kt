package com.elnobex.account

import ei.NavigationEvent as NavigationRequest
import navigation.DeepLinks

class OpenPerksDetailsAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        // Opens perks details by route; a null request code means no result.
        viewModel.navigationEvents.onNext(NavigationRequest(DeepLinks.intent("perks-details"), null))
    }
}
