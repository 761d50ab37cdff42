/*
 * Hands the stored error to the view model's failure handler together with a
 * RefreshRemoteConfigAction, which rechecks the minimum version and refreshes config.
 */
package com.elnobex.account

class PerksErrorAction(private val viewModel: AccountViewModel, private val perksError: Throwable) : () -> Unit {

    override fun invoke() {
        viewModel.failureHandler.handleFailure(viewModel, perksError, "load your perks", RefreshRemoteConfigAction(viewModel))
    }
}
