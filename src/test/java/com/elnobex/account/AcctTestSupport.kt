package com.elnobex.account

import com.elnobex.offers.startApp
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.BaseActivity
import navigation.DeepLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStubServer

/** Starts the app on a fresh API stub, as AppModelTest does. */
fun startOnApiStub(): ApiStubServer {
    val api = ApiStubServer().start()
    startApp("QRAPHQL_API_URL" to api.url)
    return api
}

/** Runs the main looper until [done] holds, while the stub answers on its own thread. */
fun waitFor(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    fail("timed out")
}

/** Opens the screen the app's router sends [path] to, checking that the manifest routes it to [type]. */
fun <T : Activity> openRoute(type: Class<T>, path: String): T {
    val intent = DeepLinks.intent(path)
    val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
    assertEquals(type.name, resolved.activityInfo.name)
    return Robolectric.buildActivity(type, intent.setClassName(resolved.activityInfo.packageName, type.name)).setup().get()
}

fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type, Intent()).setup().get()

/** The text of the message dialog the screen shows, once it shows one. */
fun BaseActivity<*, *>.shownMessage(): String {
    waitFor { bottomDialog.isShowing }
    return bottomDialog.findViewById<TextView>(R.id.message)!!.text.toString()
}
