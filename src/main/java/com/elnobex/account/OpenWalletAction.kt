/*
 * When invoked, it pushes a navigation event for the wallet deep link, with no request code.
 */
package com.elnobex.account

import ei.NavigationEvent
import navigation.DeepLinks

class OpenWalletAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.navigationEvents.onNext(NavigationEvent(DeepLinks.intent("wallet"), null))
    }
}
