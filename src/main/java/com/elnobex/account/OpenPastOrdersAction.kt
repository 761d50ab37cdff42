/*
 * When invoked, it pushes a navigation event for the past-orders deep link, with no request code.
 */
package com.elnobex.account

import ei.NavigationEvent
import navigation.DeepLinks

class OpenPastOrdersAction(private val viewModel: AccountViewModel) : () -> Unit {


    override fun invoke() {
        viewModel.navigationEvents.onNext(NavigationEvent(DeepLinks.intent("past-orders"), null))
    }
}
