package com.elnobex.commons.kotlin

import arrow.core.None
import arrow.core.Some
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoadingResultTest {

    @Test
    fun loadingSuccessAndFailureStates() {
        val loading = LoadingResult<String>(None)
        assertTrue(loading.isLoading)
        assertFalse(loading.isSuccess)
        assertEquals("Loading...", loading.toString())

        val success = LoadingResult<String>(Some("coupons"))
        assertTrue(success.isSuccess)
        assertEquals("coupons", success.getOrNull())
        assertEquals(LoadingResult<String>(Some("coupons")), success)

        val error = IllegalStateException("offline")
        val failure = LoadingResult<String>(Some(LoadingResult.Failure(error)))
        assertTrue(failure.isFailure)
        assertFalse(failure.isSuccess)
        assertNull(failure.getOrNull())
        assertEquals(error, failure.exceptionOrNull())
    }
}
