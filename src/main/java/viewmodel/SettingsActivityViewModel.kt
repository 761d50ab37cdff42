package viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.elnobex.account.LogoutAndRestartFailureHandler
import com.elnobex.account.LogoutAndRestartSuccessHandler
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.getgo.GetGoApplication
import ei.NavigationEvent
import io.reactivex.processors.BehaviorProcessor
import logging.ErrorLogger
import ui.AppSchedulers
import xi.SpinnerRequest

/**
 * The developer settings' model: the API endpoints to pick from (the one in use first), the log
 * level, the CMS endpoint and its preview switch, all kept in the app's settings, and the server's
 * feature flags.
 */
class SettingsActivityViewModel(application: Application) : GetGoBaseViewModel(application) {
    private val store get() = core.localRepository
    val remoteConfig get() = core.remoteConfig
    /**
     * The URL in use comes first; distinct drops its second copy when it is one of the listed
     * endpoints.
     */
    val samples = MutableLiveData((listOf(core.getApiUrl()) + API_ENDPOINTS).distinct())
    val logLevel = MutableLiveData(core.getLogLevel())
    val datoCmsEndpoint = MutableLiveData(store.getString(DatoCmsModel.ENDPOINT_KEY, DatoCmsModel.DEFAULT_ENDPOINT))
    /**
     * Stored as text: anything but "true", in any case, reads as false.
     */
    val datoCmsPreviewEnabled = MutableLiveData(store.getString(DatoCmsModel.PREVIEW_ENABLED_KEY, "false").toBoolean())
    val features: BehaviorProcessor<List<Pair<String, String>>> = BehaviorProcessor.create()

    init {
        // Loaded once on creation; calling loadFeatures again refreshes the list.
        loadFeatures()
    }

    /**
     * Only the subscription moves to io, so [features] emits on an io thread, not the main one. On
     * error, the failure is logged and [features] keeps its last list.
     */
    fun loadFeatures() = addDisposable(core.fetchFeatures().subscribeOn(AppSchedulers.io)
        .subscribe({ flags -> features.onNext(flags.map { it.id to it.enabled.toString() }) }, { ErrorLogger.log(it) }))

    /** Keeps the API and CMS endpoints; the app uses the API one from its next start. */
    fun saveEndpoints(apiUrl: String, cmsUrl: String) {
        // The key text must match the one the app reads its endpoint from at start. [samples] is
        // not updated here.
        store.putString("QRAPHQL_API_URL", apiUrl)
        store.putString(DatoCmsModel.ENDPOINT_KEY, cmsUrl)
        datoCmsEndpoint.value = cmsUrl
    }

    fun setLogLevel(level: Int) {
        // Stored as text like the other settings. The LiveData is set only when the level differs,
        // so observers see no repeat.
        store.putString("LOG_LEVEL", level.toString())
        if (logLevel.value != level) logLevel.value = level
    }

    fun setDatoCmsPreviewEnabled(enabled: Boolean) {
        store.putString(DatoCmsModel.PREVIEW_ENABLED_KEY, enabled.toString())
        datoCmsPreviewEnabled.value = enabled
    }

    fun setDeveloperMode(enabled: Boolean) = store.setDeveloperMode(enabled)

    /** Signs out, then starts the app again. */
    fun logoutAndRestart() {
        val subscriber = SingleCoreApiSubscriber(this, LogoutAndRestartSuccessHandler(this), LogoutAndRestartFailureHandler(this), SpinnerRequest(true))
        core.signOut().map(Any::toString).subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main()).subscribe(subscriber)
        // Added after subscribing, so clearing the model cancels a sign-out still in progress.
        addDisposable(subscriber)
    }

    /** Starts the app again on the saved settings: its model is built anew and its first screen opened. */
    fun logout() {
        val app = core.context as GetGoApplication
        // The app starts first so that the first screen opened finds the rebuilt model.
        app.start()
        app.packageManager.getLaunchIntentForPackage(app.packageName)?.let {
            // NEW_TASK with CLEAR_TASK drops every open activity, so the back stack starts at the
            // first screen. With no launch intent, nothing navigates.
            navigationEvents.onNext(NavigationEvent(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), null))
        }
    }

    companion object {
        /**
         * Offered alongside the URL in use.
         */
        val API_ENDPOINTS = listOf("https://adapter.grocer.example/api", "https://staging-adapter.grocer.example/api")
    }
}
