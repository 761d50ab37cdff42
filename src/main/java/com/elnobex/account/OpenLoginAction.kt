/*
 * When invoked, it emits a navigation event for the login deep link and attaches a fixed request
 * code.
 */
package com.elnobex.account

import ei.NavigationEvent
import navigation.DeepLinks

class OpenLoginAction(private val accountViewModel: AccountViewModel) : () -> Unit {

    companion object {
        /**
         * Public, so other code can refer to the same value that is sent with the event.
         */
        const val REQUEST_CODE = 1006
    }

    override fun invoke() {
        accountViewModel.navigationEvents.onNext(
            NavigationEvent(
                DeepLinks.intent("auth/auth?type=login"),
                REQUEST_CODE//open with request code
            )
        )
    }
}
