package com.elnobex.offers

import android.app.Activity
import android.os.Looper
import com.elnobex.commons.AppModel
import com.elnobex.commons.persistence.LocalRepository
import com.elnobex.getgo.GetGoApplication
import navigation.DeepLinks
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app with these settings (the stubs' URLs), as it starts on a device. */
fun startApp(vararg settings: Pair<String, String>) {
    val app = RuntimeEnvironment.getApplication() as GetGoApplication
    settings.forEach { (key, value) -> LocalRepository(app).putString2(key, value) }
    app.start()
}

fun signIn(email: String, password: String) = AppModel.instance.signIn(email, password, false, false, null).blockingGet()

/** Runs the main looper until [value] gives something (the servers answer on other threads). */
fun <T> waitFor(value: () -> T?): T {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(25)
    }
    fail("timed out")
    throw IllegalStateException()
}

/** Opens the app's route the way the app does: its intent, resolved through the manifest. */
inline fun <reified A : Activity> open(path: String): A {
    val intent = DeepLinks.intent(path)
    val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
    intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name)
    return Robolectric.buildActivity(A::class.java, intent).setup().get()
}
