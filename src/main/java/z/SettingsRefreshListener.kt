/*
 * Pull-to-refresh on the settings screen fetches the remote config on the io scheduler, then
 * reloads the view model's feature list on the main thread.
 */
package z

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnobex.account.SettingsActivity
import logging.ErrorLogger
import ui.AppSchedulers

/** Pulling the developer settings down fetches the server's settings and flags again. */
class SettingsRefreshListener(private val activity: SettingsActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val viewModel = activity.viewModel
        // The fetch is added to the view model's disposables so it ends with it; doFinally stops
        // the refresh spinner on success and on error alike.
        viewModel.addDisposable(viewModel.remoteConfig.updateConfigs()
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .doFinally { activity.binding.refreshSettings.isRefreshing = false }
            .subscribe({ viewModel.loadFeatures() }, { ErrorLogger.log(it) }))
    }
}
