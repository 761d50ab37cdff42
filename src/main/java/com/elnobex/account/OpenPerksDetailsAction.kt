/*
 * When invoked, it pushes a navigation event for the perks-details deep link, with no request
 * code.
 */
package com.elnobex.account

import ei.NavigationEvent
import navigation.DeepLinks

class OpenPerksDetailsAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.navigationEvents.onNext(NavigationEvent(DeepLinks.intent("perks-details"), null))
    }
}
