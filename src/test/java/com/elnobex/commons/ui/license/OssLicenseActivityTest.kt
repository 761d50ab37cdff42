/*
 * Checks that the licences route of OssLicenseActivity stacks one WebView per page, each loading a
 * packaged asset that mentions a licence. It also checks that a device without a usable WebView
 * gets a toast and a closed screen. For the second test, a custom Robolectric shadow makes WebView
 * construction throw.
 */
package com.elnobex.commons.ui.license

import android.content.Context
import android.util.AndroidRuntimeException
import android.webkit.WebView
import android.widget.LinearLayout
import com.elnobex.commons.R
import com.elnobex.getgo.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class OssLicenseActivityTest {

    @Test
    fun licencesRouteStacksTheTenPagesFromTheAssets() {
        val activity = open<OssLicenseActivity>("licenses/all")
        val pages = activity.findViewById<LinearLayout>(R.id.lic_container)
        // Each child is cast to WebView, so any other kind of view in the container would fail the
        // test.
        val urls = (0 until pages.childCount).map { shadowOf(pages.getChildAt(it) as WebView).lastLoadedUrl }

        assertEquals(10, urls.size)
        assertEquals("file:///android_asset/home_oss.html", urls.first())
        // every page the screen names is packaged, and names libraries with their licences
        urls.forEach { url ->
            val page = activity.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
            assertTrue(url, page.contains("License"))
        }
    }

    /** A device whose system WebView can't be had (missing or being updated). */
    @Implements(WebView::class)
    class MissingWebView : ShadowWebView() {
        @Implementation
        protected fun __constructor__(context: Context): Unit = throw AndroidRuntimeException("No WebView installed")
    }

    @Test
    @Config(shadows = [MissingWebView::class])
    fun aPageThatCantBeShownIsReportedAndTheScreenCloses() {
        val activity = open<OssLicenseActivity>("licenses/all")

        assertEquals("Resource not found", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
