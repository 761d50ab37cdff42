package com.elnobex.account

class RefreshRemoteConfigAction(private val viewModel: AccountViewModel) : () -> Unit {

    override fun invoke() {
        // Both subscriptions go to the view model, so they are disposed together with it.
        viewModel.addDisposable(viewModel
            .remoteConfig
            .provider
            .versionService
            .verify(viewModel, EmptyPerksCallback))

        viewModel.addDisposable(viewModel
            .remoteConfig
            .provider
            .versionService
            .fetchConfig())
    }
}
