package com.elnobex.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnobex.commons.AppModel
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.persistence.LocalRepository
import com.elnobex.getgo.GetGoApplication
import com.elnobex.stubs.CmsServer
import com.elnobex.stubs.GiftCardWalletServer
import navigation.DeepLinks
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.api.ApiStubServer

/** The app started on the API, wallet and CMS stubs; the wallet knows the API's wallet tokens. */
class WalletStubs {
    val api = ApiStubServer().start()
    val wallet = GiftCardWalletServer(api::accessTokenOwner)
    private val cms = CmsServer()
    val app = RuntimeEnvironment.getApplication() as GetGoApplication

    init {
        LocalRepository(app).apply {
            putString2("QRAPHQL_API_URL", api.url)
            putString2(GetGoApplication.GIFT_CARD_WALLET_API_URL, wallet.url)
            putString2(DatoCmsModel.ENDPOINT_KEY, cms.url())
        }
        app.start()
    }

    fun signIn(email: String, password: String) = AppModel.instance.signIn(email, password, false, false, null).blockingGet()!!

    fun stop() {
        api.stop()
        wallet.stop()
        cms.close()
    }
}

/** Runs the main looper until [done] holds (calls answer on other threads), at most 10 s. */
fun waitFor(done: () -> Boolean) {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/** Opens [path]'s screen the way the app does: its intent, resolved through the manifest. */
fun <T : Activity> open(type: Class<T>, path: String, extras: Intent.() -> Unit = {}): T {
    val intent = DeepLinks.intent(path).apply(extras)
    val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
    assertEquals(type.name, resolved.activityInfo.name)
    intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Every text on show under [view], after laying it out on a phone-sized screen. */
fun texts(view: View): List<String> {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
    view.layout(0, 0, 1080, view.measuredHeight)
    fun collect(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { collect(v.getChildAt(it)) }
        else -> emptyList()
    }
    return collect(view)
}
