package com.elnobex.getgo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.elnobex.commons.AppModel
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.persistence.LocalRepository
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.stubs.CmsServer
import com.elnobex.stubs.GiftCardWalletServer
import navigation.DeepLinks
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.api.ApiStubServer
import java.util.concurrent.TimeUnit

/** Starts the app with these settings (the servers' URLs), as it starts on a device. */
fun startApp(vararg settings: Pair<String, String>) {
    val app = RuntimeEnvironment.getApplication() as GetGoApplication
    // Settings are written before start(), so the start reads them.
    settings.forEach { (key, value) -> LocalRepository(app).putString(key, value) }
    app.start()
}

/**
 * The replacement servers a test needs, each on a free loopback port, and the app started on them
 * with [settings]: the API always, the CMS and the gift-card wallet (which takes the access tokens
 * the API issues) when asked for.
 */
class StubServers(vararg settings: Pair<String, String>, cms: Boolean = false, wallet: Boolean = false) {
    /**
     * The API starts first: its URL goes into the settings, and the wallet checks tokens with
     * api::accessTokenOwner.
     */
    val api = ApiStubServer().start()
    private val cmsServer = if (cms) CmsServer() else null
    private val walletServer = if (wallet) GiftCardWalletServer(api::accessTokenOwner) else null

    init {
        // Pairs are written in order, so a later pair with the same key wins. A test's own
        // "QRAPHQL_API_URL" in [settings] replaces the stub's.
        startApp("QRAPHQL_API_URL" to api.url, *settings, *listOfNotNull(
            cmsServer?.let { DatoCmsModel.ENDPOINT_KEY to it.url() },
            walletServer?.let { GetGoApplication.GIFT_CARD_WALLET_API_URL to it.url }
        ).toTypedArray())
    }

    fun stop() {
        api.stop()
        cmsServer?.close()
        walletServer?.stop()
    }
}

/**
 * blockingGet() waits for the sign-in result.
 */
fun signIn(email: String, password: String) = AppModel.instance.signIn(email, password, false, false, null).blockingGet()

/**
 * Runs the main looper, its clock too, until [value] gives something: true, or a value other than
 * null, which it returns (the servers answer on other threads). At most 10 s.
 */
fun <T : Any> waitFor(value: () -> T?): T {
    // 200 rounds of 50 ms of looper clock plus a 50 ms sleep come to about 10 s at most.
    repeat(200) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // A false result counts as not yet, so Boolean conditions can be waited on like values.
        value()?.takeIf { it != false }?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/** Opens the screen of the app's route [path] the way the app does: its intent, resolved through the manifest to [T]. */
inline fun <reified T : Activity> open(path: String, extras: Intent.() -> Unit = {}): T {
    val intent = DeepLinks.intent(path).apply(extras)
    // resolveActivity goes through the manifest's intent filters; the !! fails when no screen
    // takes the route.
    val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
    // A route that reaches a different screen fails here.
    assertEquals(T::class.java.name, resolved.name)
    // The intent is pinned to the resolved component.
    return Robolectric.buildActivity(T::class.java, intent.setClassName(resolved.packageName, resolved.name)).setup().get()
}

/** The text of the message dialog the screen shows (its message, or its view [id]), once it shows one. */
fun BaseActivity<*, *>.shownMessage(id: Int = R.id.message): String {
    // The dialog shows through the looper, so this waits before reading its views.
    waitFor { bottomDialog.isShowing }
    return bottomDialog.findViewById<TextView>(id)!!.text.toString()
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Cancels the loading spinner on show, as a back press does, after a garbage collection has run meanwhile. */
fun cancelSpinnerAfterGc() {
    val spinner = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    // A garbage collection runs between the show and the cancel.
    System.gc()
    spinner.cancel()
    ShadowLooper.idleMainLooper()
}

/** Every text on show under [view], after laying it out on a phone-sized screen. */
fun texts(view: View): List<String> {
    // The width is exactly 1080 px; the height is at most 5000 px, as the content needs.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
    view.layout(0, 0, 1080, view.measuredHeight)
    fun collect(v: View): List<String> = when {
        // Views that are not visible are skipped, along with everything under them.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { collect(v.getChildAt(it)) }
        else -> emptyList()
    }
    return collect(view)
}
