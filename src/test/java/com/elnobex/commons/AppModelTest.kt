/*
 * Exercises the app-wide AppModel singleton against a StubServers instance under Robolectric. It
 * covers signing in and out, restoring the session when the application starts again, and storing
 * server flags through both refreshConfig and the UpdateConfigWork worker. Each test reads state
 * back from the model's localRepository and settings, so the assertions show what the model
 * persisted rather than what a call returned. The stub servers are stopped after every test.
 */
package com.elnobex.commons

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import arrow.core.None
import com.elnobex.getgo.GetGoApplication
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppModelTest {
    private val stubs = StubServers()
    private val app = RuntimeEnvironment.getApplication() as GetGoApplication
    /**
     * A getter rather than a stored value, so each access reads AppModel.instance afresh instead
     * of keeping the instance seen when the test class was built.
     */
    private val model get() = AppModel.instance

    @After
    fun stopTheStub() = stubs.stop()

    /**
     * Reads the persisted authenticated flag, which defaults to false when nothing was stored;
     * blockingFirst waits only for the first value emitted.
     */
    private fun loggedIn() = model.localRepository.observeBoolean("authenticated", false).blockingFirst()

    @Test
    fun signInPublishesTheUserAndSignOutForgetsIt() {
        val user = signIn("dana@example.com", "perks-2024")
        assertEquals("Dana", user.firstName)
        assertEquals(user, model.getCurrentUser().getOrNull())
        assertTrue(loggedIn())
        assertTrue(model.addressesSubject.value!!.isNotEmpty())

        // blockingGet waits for sign-out to complete before the user, the flag and the cookie are
        // checked.
        model.signOut().blockingGet()
        assertEquals(None, model.getCurrentUser())
        assertFalse(loggedIn())
        assertNull(model.localRepository.getCookie())
    }

    @Test
    fun aSignedInUserIsRestoredWhenTheAppStartsAgain() {
        signIn("dana@example.com", "perks-2024")
        // what goes wrong after the user is handed on (the crash reporter's note) crashes the app
        val crashes = ArrayBlockingQueue<Throwable>(1)
        // Errors that reach RxJava's global handler go into the one-slot queue instead, so the
        // poll below can see them; the finally block clears the handler so later tests keep the
        // default behaviour.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            app.start()
            // The filter skips any empty user emitted before the restore has finished.
            assertEquals("Dana", model.observeUser().filter { it.isSome() }.blockingFirst().getOrNull()!!.firstName)
            assertNull(crashes.poll(1, TimeUnit.SECONDS))
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun serverFlagsAreStoredByTheRefreshAndByTheWorker() {
        // The flag is set opposite to the value the refresh should store, so the waitFor below
        // only passes once refreshConfig has overwritten it; refreshConfig itself is not awaited.
        model.settings.putString("gift_card_wallet", "true")
        model.refreshConfig()
        waitFor { !model.settings.getBoolean("gift_card_wallet") }

        model.settings.putString("coupons", "false")
        // The worker is built and run directly through doWork, so WorkManager scheduling plays no
        // part; runBlocking waits for the suspending call.
        val worker = TestListenableWorkerBuilder<UpdateConfigWork>(app).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertTrue(model.settings.getBoolean("coupons"))
    }
}
