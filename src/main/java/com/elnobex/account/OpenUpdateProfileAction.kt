/*
 * When invoked, it emits a navigation event for UpdateProfileActivity, built from the view model's
 * application context, with the literal 1032 as its second argument.
 */
package com.elnobex.account

import android.content.Intent
import ei.NavigationEvent

class OpenUpdateProfileAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.navigationEvents.onNext(
            NavigationEvent(
                Intent(viewModel.appContext(), UpdateProfileActivity::class.java),
                1032
            )
        )
    }
}
