package com.elnobex.getgo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.work.Configuration
import analytics.Analytics
import api.GraphqlClient
import api.fetchAccessToken
import auth.AccessTokenModel
import auth.AccessTokenModelHolder
import com.elnobex.commons.AppModel
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.persistence.LocalRepository
import com.elnobex.storeselector.GetGoManager
import com.elnobex.wallet.network.GiftCardWalletClient
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import giftcards.GiftCardsModule
import io.branch.referral.Branch
import navigation.DeepLinks
import preferences.Settings
import timber.log.Timber
import xh.Preferences
import xi.ForegroundAware

/**
 * The app: builds its model and services once, from the app's own settings, and knows whether a
 * screen is on show.
 */
open class GetGoApplication : Application(), ForegroundAware, Application.ActivityLifecycleCallbacks, Configuration.Provider {
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // Planting only when no tree exists keeps a second DebugTree out, which would log every
        // message twice.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // Registered before start() so the started-activity count is tracked from the first
        // activity on.
        registerActivityLifecycleCallbacks(this)
        start()
    }

    /**
     * Builds the model and the clients; the server URLs are read from the settings here, so a
     * changed URL takes effect at the next start.
     */
    fun start() {
        FirebaseApp.initializeApp(this)
        Places.initializeWithNewPlacesApiEnabled(this, getString(R.string.google_places_api_key))
        // No store install referrer can be read here (and Huawei's client isn't on the classpath)
        Branch.setPlayStoreReferrerCheckTimeout(0)
        Branch.getAutoInstance(this)
        Analytics.context = this
        val repository = LocalRepository(this)
        repository.loadCookie()
        val model = AppModel()
        model.context = this
        model.localRepository = repository
        model.authStore = repository
        model.analytics = Analytics
        model.rewardsNavigator = DeepLinks
        model.remoteService = GraphqlClient(model.getApiUrl(), repository::getCookie, repository::setCookie)
        // The lambda runs later, when Settings calls it, and reads model at that time; the same
        // Settings object also serves as remoteConfig.
        model.settings = Settings(repository) { model.fetchFeatures() }
        model.remoteConfig = model.settings
        // Passed as lambdas, the endpoint and preview flag are read each time DatoCmsModel calls
        // them, not fixed here; any value other than "true" (case ignored) turns preview off.
        model.cmsModel = DatoCmsModel(
            { repository.getString(DatoCmsModel.ENDPOINT_KEY, DatoCmsModel.DEFAULT_ENDPOINT) },
            { repository.getString(DatoCmsModel.PREVIEW_ENABLED_KEY, "false").toBoolean() }
        )
        AppModel.instance = model
        Preferences.applyTheme(repository.getString("night_mode", "system"))
        GiftCardsModule.model = GiftCardWalletClient(repository.getString(GIFT_CARD_WALLET_API_URL, "https://giftcards.grocer.example/"))
        AccessTokenModelHolder.model = AccessTokenModel { model.remoteService.fetchAccessToken() }
        GetGoManager.settings = repository::getString
        GetGoManager.baseUrl = repository.getString(STORE_LOCATOR_API_URL, "https://stores.grocer.example/")
        // Runs last, after AppModel.instance and every module holder above are set.
        model.restoreUser()
    }

    /** WorkManager starts on demand with this configuration (no start-up provider here). */
    override val workManagerConfiguration get() = Configuration.Builder().build()

    /**
     * Counts activities started but not yet stopped; two overlapping screens give 2, and only 0
     * means no screen is showing.
     */
    override fun isInForeground() = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Setting keys in LocalRepository; each equals its own name.
         */
        const val GIFT_CARD_WALLET_API_URL = "GIFT_CARD_WALLET_API_URL"
        const val STORE_LOCATOR_API_URL = "STORE_LOCATOR_API_URL"
    }
}
