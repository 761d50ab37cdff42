package com.elnobex.getgo

import android.Manifest
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric runs it (found by its name): the INTERNET permission the manifest asks
 * for is granted at install on a device, here it is granted before the app starts.
 */
class TestGetGoApplication : GetGoApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        super.onCreate()
    }
}
