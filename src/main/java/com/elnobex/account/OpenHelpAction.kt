/*
 * When invoked, it emits a navigation event holding an explicit intent for HelpActivity, built
 * from the view model's application context.
 */
package com.elnobex.account

import android.content.Intent
import ei.NavigationEvent

class OpenHelpAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.navigationEvents.onNext(NavigationEvent(Intent(viewModel.appContext(), HelpActivity::class.java), null))
    }
}
