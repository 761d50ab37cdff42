/*
 * When invoked, it emits a navigation event with an explicit LegalActivity intent;
 * OpenLegalPageAction emits exactly the same event.
 */
package com.elnobex.account

import android.content.Intent
import ei.NavigationEvent

class OpenLegalAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.navigationEvents.onNext(NavigationEvent(Intent(viewModel.appContext(), LegalActivity::class.java), null))
    }
}
