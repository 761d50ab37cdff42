/*
 * Handles incoming push messages and new tokens. onMessageReceived tries its branches in order,
 * and the first match wins. A message Braze handles is tracked to Segment and Firebase Analytics
 * and reported to the app's Braze manager. A refresh message goes to scheduleConfigRefresh, and a
 * config-update message reloads the configs. Anything else is logged as an error.
 * scheduleConfigRefresh cancels earlier refresh work, then refreshes at once in the foreground or
 * enqueues UpdateConfigWork with a random delay.
 */
package com.elnobex.commons.analytics

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.appboy.AppboyFirebaseMessagingService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.elnobex.commons.UpdateConfigWork
import com.elnobex.commons.ui.toBundle
import com.elnobex.model.User
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import timber.log.Timber
import ui.AppSchedulers
import com.elnobex.commons.AppModel
import xi.ForegroundAware

class NotificationService : FirebaseMessagingService() {

    private fun scheduleConfigRefresh() {
        val refreshId = "REFRESH"

        val manager = WorkManager.getInstance(applicationContext)
        // Cancelling by tag first means repeated pushes replace the pending refresh rather than
        // stacking jobs.
        manager.cancelAllWorkByTag(refreshId)

        // An application that does not implement ForegroundAware counts as being in the
        // background.
        if ((application as? ForegroundAware)?.isInForeground() == true) {
            AppModel.instance.refreshConfig()
        } else {
            val constraints = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // nextLong(99) gives a delay of 0 to 98 minutes, spreading refreshes from the same
            // push over time.
            val randomValue = Random(System.currentTimeMillis()).nextLong(99)
            Timber.d("Config refresh scheduled in $randomValue minutes")

            val refreshWork =
                OneTimeWorkRequestBuilder<UpdateConfigWork>()
                    .setConstraints(constraints)
                    .addTag(refreshId)
                    .setInitialDelay(randomValue, TimeUnit.MINUTES)
                    .build()

            manager.enqueue(refreshWork)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("### notification message: ${remoteMessage.data}")
        // Returns true when Braze recognised and handled the message; the refresh checks below run
        // only for other messages.
        if (AppboyFirebaseMessagingService.handleBrazeRemoteMessage(
                this@NotificationService,
                remoteMessage
            )
        ) {

            val campaignId = remoteMessage.data["cid"] ?: "unknown campaign"
            val properties = Properties()
            properties["campaign"] = campaignId

            val user: User? = AppModel.instance.getCurrentUser().getOrNull()
            if (user != null) {
                properties["user_id"] = user.id
                // A user without a rewards membership id is sent with an empty string.
                properties["grac"] = user.rewardsMembershipId ?: ""
            }
            Analytics.with(this).track("Push Notification Received", properties, null)

            val mParticleBundle = properties.toBundle()
            // The event name becomes push_notification_received.
            FirebaseAnalytics.getInstance(this).logEvent(
                "Push Notification Received".toLowerCase().replace(" ", "_"),
                mParticleBundle
            )

            AppModel.instance.appBoyManager.onPushReceived()
        } else if (remoteMessage.collapseKey == "REFRESH") {
            scheduleConfigRefresh()
        } else if (remoteMessage.data.containsKey("REFRESH")) {
            scheduleConfigRefresh()
        } else if (remoteMessage.data["type"] == "CONFIG_UPDATED") {
            // Errors are only logged; the update is not retried.
            AppModel.instance.settings.updateConfigs()
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main())
                .subscribeBy(
                    onError = { error -> Timber.e(error, "error Remote config") },
                    onComplete = { Timber.d("Remote config updated") }
                )
        } else {
            // Logged as an error without being thrown.
            Timber.e(
                IllegalStateException("Non supported push message ${remoteMessage.messageType} ${remoteMessage.messageId} ${remoteMessage.data}")
            )
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("New push token received")
        super.onNewToken(token)
        // Subscribes to the topic on every new token; here the token itself is only passed to the
        // superclass.
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC")
    }
}
