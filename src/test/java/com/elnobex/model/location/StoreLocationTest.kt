package com.elnobex.model.location

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDateTime

class StoreLocationTest {

    // dayNumber runs Sunday = 1 to Saturday = 7
    private val today = LocalDateTime.now().dayOfWeek.value % 7 + 1

    @Test
    fun openHoursRule() {
        assertTrue(StoreLocation.isOpen(listOf(Hour(dayNumber = today, isOpenedAllDay = true, isClosedAllDay = true))))
        assertFalse(StoreLocation.isOpen(listOf(Hour(dayNumber = today, isClosedAllDay = true))))
        // a range past midnight never counts as open
        assertFalse(StoreLocation.isOpen(listOf(Hour(dayNumber = today, range = Range(open = "22:00", close = "02:00")))))
        // no entry for today, or no list
        assertFalse(StoreLocation.isOpen(listOf(Hour(dayNumber = today % 7 + 1, isOpenedAllDay = true))))
        assertFalse(StoreLocation.isOpen(null))
    }
}
