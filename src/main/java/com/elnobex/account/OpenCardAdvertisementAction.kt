/*
 * When invoked, it pushes one navigation event onto the view model's navigation stream, built from
 * a deep-link intent with a null second argument.
 */
package com.elnobex.account

import ei.NavigationEvent
import navigation.DeepLinks

class OpenCardAdvertisementAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.navigationEvents.onNext(NavigationEvent(DeepLinks.intent("account/card/advertisement"), null))
    }
}
