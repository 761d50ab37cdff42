/*
 * When invoked, it emits a navigation event with an explicit LegalActivity intent; OpenLegalAction
 * emits exactly the same event.
 */
package com.elnobex.account

import android.content.Intent
import ei.NavigationEvent

class OpenLegalPageAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.navigationEvents.onNext(NavigationEvent(Intent(viewModel.appContext(), LegalActivity::class.java), null))
    }
}
