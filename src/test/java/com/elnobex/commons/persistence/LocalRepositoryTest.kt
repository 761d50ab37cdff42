package com.elnobex.commons.persistence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LocalRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun instanceIdIsMadeOnceAndCookieFallsBackToPlainStorage() {
        // there is no Android keystore here, so encrypted storage is unavailable
        val first = LocalRepository(context)
        val id = first.getInstanceId()
        UUID.fromString(id)
        assertEquals(id, LocalRepository(context).getInstanceId())

        first.setCookie("session=abc")
        assertEquals("session=abc", LocalRepository(context).loadCookie())
    }

    @Test
    fun settingsDefaultsWritesAndClearing() {
        val repository = LocalRepository(context)
        assertEquals("fallback", repository.getString2("QRAPHQL_API_URL", "fallback"))
        repository.putString2("QRAPHQL_API_URL", "http://127.0.0.1:8080/api")
        assertEquals("http://127.0.0.1:8080/api", LocalRepository(context).getString2("QRAPHQL_API_URL", "fallback"))

        val flags = repository.observeBoolean("show_clipped", false).test()
        repository.putBooleanAsync("show_clipped", true).blockingAwait()
        flags.assertValues(false, true)

        repository.setDeveloperMode(true)
        assertEquals(true, LocalRepository(context).isDeveloperMode())

        repository.clearAll().blockingAwait()
        assertEquals("fallback", repository.getString2("QRAPHQL_API_URL", "fallback"))
        assertNull(LocalRepository(context).loadCookie())
    }
}
