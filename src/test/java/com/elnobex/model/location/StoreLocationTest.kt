package com.elnobex.model.location

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class StoreLocationTest {

    // dayNumber runs Sunday = 1 to Saturday = 7
    private val today = LocalDateTime.now().dayOfWeek.value % 7 + 1

    @Test
    fun openHoursRule() {
        // With both flags set, open all day wins over closed all day.
        assertTrue(StoreLocation.isOpen(listOf(Hour(dayNumber = today, isOpenedAllDay = true, isClosedAllDay = true))))
        assertFalse(StoreLocation.isOpen(listOf(Hour(dayNumber = today, isClosedAllDay = true))))
        // a range that closes past midnight is open from its opening until its closing
        fun range(openHoursAgo: Long, closeHoursAgo: Long) = listOf(Hour(dayNumber = today, range = Range(
            open = LocalTime.now().minusHours(openHoursAgo).format(DateTimeFormatter.ofPattern("HH:mm")),
            close = LocalTime.now().minusHours(closeHoursAgo).format(DateTimeFormatter.ofPattern("HH:mm")))))
        // Example: at 14:00 this opens at 13:00 and closes at 12:00. That range wraps past
        // midnight, and 14:00 lies after the opening, so the store is open.
        assertTrue(StoreLocation.isOpen(range(openHoursAgo = 1, closeHoursAgo = 2)))
        // Example: at 14:00 this opens at 15:00 and closes at 13:00. The range wraps, but 14:00 is
        // past the closing and before the opening, so the store is closed.
        assertFalse(StoreLocation.isOpen(range(openHoursAgo = -1, closeHoursAgo = 1)))
        // no entry for today, or no list
        assertFalse(StoreLocation.isOpen(listOf(Hour(dayNumber = today % 7 + 1, isOpenedAllDay = true))))
        // A null list counts as closed.
        assertFalse(StoreLocation.isOpen(null))
    }
}
