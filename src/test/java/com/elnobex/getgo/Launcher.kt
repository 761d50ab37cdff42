package com.elnobex.getgo

import android.graphics.Bitmap
import android.graphics.Canvas
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.persistence.LocalRepository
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
import org.robolectric.shadows.ShadowLooper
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
        val wallet = GiftCardWalletServer()
        val stores = StoreLocatorServer()
        val app = RuntimeEnvironment.getApplication() as GetGoApplication
        LocalRepository(app).apply {
            putString2("QRAPHQL_API_URL", api.url)
            putString2(DatoCmsModel.ENDPOINT_KEY, cms.url())
            putString2(GetGoApplication.GIFT_CARD_WALLET_API_URL, wallet.url)
            putString2(GetGoApplication.STORE_LOCATOR_API_URL, stores.url)
        }
        app.start()

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(launch.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(screenClass, launch).setup().get()
        ShadowLooper.idleMainLooper()
        val screen = activity.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File("target/launcher.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activity.javaClass.name} on API ${api.url}; screen written to target/launcher.png")
        listOf(api::stop, cms::close, wallet::stop, stores::stop).forEach { it() }
    }
}
