package com.elnobex.account

class RefreshRemoteConfigAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        // The version is checked again, and the config fetch goes to the view model, so it is
        // disposed together with it.
        viewModel.checkMinVersion()

        viewModel.addDisposable(viewModel
            .refreshConfig())
    }
}
