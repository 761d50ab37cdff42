package com.elnobex.getgo

import android.Manifest
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.segment.analytics.Analytics
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric runs it (found by its name): the INTERNET permission the manifest asks
 * for is granted at install on a device, here it is granted before the app starts. ML Kit's
 * start-up provider in the manifest runs once per process on a device; Robolectric creates no
 * providers and starts the app many times in one process, so ML Kit is started here, once.
 * Segment's client lives as long as the process too, and sets up its integrations through a
 * message to the main looper; Robolectric clears that looper after each test, so a client made
 * at the end of one test gets its (empty) integrations here, before its events reach the looper.
 */
class TestGetGoApplication : GetGoApplication() {
    override fun onCreate() {
        // The permission has to be granted before super.onCreate() starts the app.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        MlKitContext.initializeIfNeeded(this)
        // Reflection reads Segment's private singleton field; null means no client exists yet.
        Analytics::class.java.getDeclaredField("singleton").apply { isAccessible = true }.get(null)?.let { client ->
            Analytics::class.java.getDeclaredField("integrations").run {
                isAccessible = true
                // Only a missing integrations map is filled, so a client that already has its
                // integrations keeps them.
                if (get(client) == null) set(client, emptyMap<String, Any>())
            }
        }
        // The app's own start runs after all of the above.
        super.onCreate()
    }
}
