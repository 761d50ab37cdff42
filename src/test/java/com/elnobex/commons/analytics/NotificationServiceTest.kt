/*
 * Checks that NotificationService turns a data message carrying REFRESH into WorkManager work
 * tagged REFRESH, and that repeated pushes leave only one job enqueued. The test WorkManager is
 * initialised before the service is created, so the service schedules into it.
 */
package com.elnobex.commons.analytics

import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    @Test
    fun aRefreshPushInTheBackgroundSchedulesTheConfigUpdate() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val service = Robolectric.buildService(NotificationService::class.java).create().get()

        // Two identical pushes arrive back to back, with no work run in between.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("REFRESH", "true") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("REFRESH", "true") }))

        // a second refresh replaces the first one still waiting
        val work = WorkManager.getInstance(app).getWorkInfosByTag("REFRESH").get()
        assertEquals(1, work.count { it.state == WorkInfo.State.ENQUEUED })
    }
}
