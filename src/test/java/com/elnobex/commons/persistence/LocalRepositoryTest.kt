/*
 * Checks that LocalRepository generates its instance id only once, and that a stored cookie is
 * visible to a separate instance built over the same context.
 */
package com.elnobex.commons.persistence

import org.junit.Assert.assertEquals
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
        // Throws, and so fails the test, unless the id is a well-formed UUID.
        UUID.fromString(id)
        // A second repository reading the same storage returns the same id rather than making a
        // new one.
        assertEquals(id, LocalRepository(context).getInstanceId())

        first.setCookie("session=abc")
        assertEquals("session=abc", LocalRepository(context).loadCookie())
    }
}
