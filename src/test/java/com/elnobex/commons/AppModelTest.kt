package com.elnobex.commons

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import arrow.core.None
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.persistence.LocalRepository
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.getgo.GetGoApplication
import com.elnobex.offers.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.api.ApiStubServer
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppModelTest {
    private val api = ApiStubServer().start()
    private val app = RuntimeEnvironment.getApplication() as GetGoApplication
    private val model get() = AppModel.instance

    @Before
    fun startTheAppOnTheStub() {
        LocalRepository(app).putString2("QRAPHQL_API_URL", api.url)
        app.start()
    }

    @After
    fun stopTheStub() = api.stop()

    private fun loggedIn() = model.localRepository.observeBoolean("authenticated", false).blockingFirst()

    @Test
    fun signInPublishesTheUserAndSignOutForgetsIt() {
        val user = model.signIn("dana@example.com", "perks-2024", false, false, null).blockingGet()
        assertEquals("Dana", user.firstName)
        assertEquals(user, model.getCurrentUser().getOrNull())
        assertTrue(loggedIn())
        assertTrue(model.addressesSubject.value!!.isNotEmpty())

        model.signOut().blockingGet()
        assertEquals(None, model.getCurrentUser())
        assertFalse(loggedIn())
        assertNull(model.localRepository.getCookie())
    }

    @Test
    fun aSignedInUserIsRestoredWhenTheAppStartsAgain() {
        model.signIn("dana@example.com", "perks-2024", false, false, null).blockingGet()
        // what goes wrong after the user is handed on (the crash reporter's note) crashes the app
        val crashes = ArrayBlockingQueue<Throwable>(1)
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            app.start()
            assertEquals("Dana", model.observeUser().filter { it.isSome() }.blockingFirst().getOrNull()!!.firstName)
            assertNull(crashes.poll(1, TimeUnit.SECONDS))
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun aWrongPasswordReachesTheErrorHandler() {
        val failure = ArrayBlockingQueue<GenericException>(1)
        model.signIn("dana@example.com", "guess", false, false, null)
            .subscribe(SingleCoreApiSubscriber(onFailure = { failure.add(it) }))
        assertTrue(failure.poll(10, TimeUnit.SECONDS)!!.containsApiCode("invalid_credentials"))
        assertEquals(None, model.getCurrentUser())
        assertFalse(loggedIn())
    }

    @Test
    fun serverFlagsAreStoredByTheRefreshAndByTheWorker() {
        model.settings.putString("gift_card_wallet", "true")
        model.refreshConfig()
        model.settings.apply { repeat(50) { if (!getBoolean("gift_card_wallet")) return@apply; Thread.sleep(100) } }
        assertFalse(model.settings.getBoolean("gift_card_wallet"))

        model.settings.putString("coupons", "false")
        val worker = TestListenableWorkerBuilder<UpdateConfigWork>(app).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertTrue(model.settings.getBoolean("coupons"))
    }

    @Test
    fun theRewardsBalanceReachesPerksProvider() {
        model.signIn("dana@example.com", "perks-2024", false, false, null).blockingGet()
        PerksProvider.getPerksBalance()
        val balance = waitFor { PerksProvider.balanceProcessor.value!!.takeUnless { it.isLoading } }
        assertTrue(balance.isSuccess)
        assertTrue(balance.getOrNull()!!.totalPointsBalance > 0)
    }
}
