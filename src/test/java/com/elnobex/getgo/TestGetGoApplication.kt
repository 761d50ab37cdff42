package com.elnobex.getgo

import android.Manifest
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric runs it (found by its name): the INTERNET permission the manifest asks
 * for is granted at install on a device, here it is granted before the app starts. ML Kit's
 * start-up provider in the manifest runs once per process on a device; Robolectric creates no
 * providers and starts the app many times in one process, so ML Kit is started here, once.
 */
class TestGetGoApplication : GetGoApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        MlKitContext.initializeIfNeeded(this)
        super.onCreate()
    }
}
