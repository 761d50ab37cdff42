/*
 * Fetches the server feature list off the main thread and saves it as settings flags;
 * NotificationService enqueues it when a refresh push arrives while the app is in the background.
 */
package com.elnobex.commons

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import com.elnobex.commons.AppModel

/**
 * Worker that attempts to immediately update the config
 */
class UpdateConfigWork(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters) {
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Blocks this IO thread until the fetch finishes; toSet drops duplicate features.
            val serverFeatures = AppModel.instance.fetchFeatures().blockingGet().run {
                toSet()
            }

            Timber.d("UpdateConfigWork ${serverFeatures.size}")
            AppModel.instance.settings.updateServerFlags(serverFeatures)
            Result.success()
        } catch (ignored: Exception) {
            Result.failure()
        }
    }
}
