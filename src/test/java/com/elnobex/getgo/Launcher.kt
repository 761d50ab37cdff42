package com.elnobex.getgo

import android.graphics.Bitmap
import android.graphics.Canvas
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.stubs.CmsServer
import com.elnobex.stubs.GiftCardWalletServer
import com.elnobex.stubs.StoreLocatorServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.api.ApiStubServer
import java.io.File

/**
 * Starts the app the way the README says: the replacement servers on this machine, the app's
 * settings pointed at them, then the launcher activity of the manifest; a picture of its screen is
 * written to target/launcher.png. Run with `mvn -B test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @Test
    fun start() {
        val api = ApiStubServer().start()
        val cms = CmsServer()
        // The wallet checks the access tokens against the API.
        val wallet = GiftCardWalletServer(api::accessTokenOwner)
        val stores = StoreLocatorServer()
        // All four URLs are written before the app starts.
        startApp("QRAPHQL_API_URL" to api.url, DatoCmsModel.ENDPOINT_KEY to cms.url(),
            GetGoApplication.GIFT_CARD_WALLET_API_URL to wallet.url, GetGoApplication.STORE_LOCATOR_API_URL to stores.url)
        val app = RuntimeEnvironment.getApplication()

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(launch.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(screenClass, launch).setup().get()
        // the tab's content arrives from the servers in the background
        repeat(80) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val screen = activity.window.decorView
        // the lists' layout animations run on a device's frame clock, which a drawing made here
        // does not move on (each drawing starts them again): they are taken off first, so the
        // picture shows the screen they lead to
        fun endAnimations(view: View): Unit = view.run {
            clearAnimation()
            if (this is ViewGroup) {
                // Removing layoutAnimation stops later layouts from starting it again.
                layoutAnimation = null
                (0 until childCount).forEach { endAnimations(getChildAt(it)) }
            }
        }
        endAnimations(screen)
        // The qualifiers give 411×891 dp at xxhdpi (3×), so the screen is about 1233×2673 px.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // PNG is lossless, so the quality of 100 is ignored.
        File("target/launcher.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activity.javaClass.name} on API ${api.url}; screen written to target/launcher.png")
        listOf(api::stop, cms::close, wallet::stop, stores::stop).forEach { it() }
    }
}
