package com.elnobex.getgo

import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HostSetupTest {

    @Test
    fun manifestAndResourceApkReachTheApp() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.elnobex.getgo", app.packageName)
        assertEquals("GetGo", app.getString(R.string.app_name))
        // the launcher comes from src/main/AndroidManifest.xml
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.elnobex.getgo.MainActivity", launcher.component!!.className)
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        assertEquals(34, info.targetSdkVersion)
        // the app theme resolves a Material attribute: library resources made it into the apk
        app.setTheme(R.style.AppTheme)
        assertTrue(app.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, android.util.TypedValue(), true))
    }
}
