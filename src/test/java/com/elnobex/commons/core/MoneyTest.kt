/*
 * Pins down how Money parses, rounds, formats and compares amounts. The checks include the shared
 * ZERO and BLANK instances and TextMoney, which carries text that is not an amount.
 */
package com.elnobex.commons.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MoneyTest {

    @Test
    fun parsingKnowsDollarsFreeTextAndBlank() {
        assertEquals(Money(12.5), Money.parse("$12.50"))
        // assertSame checks identity: this text maps to the shared ZERO instance, and blank text
        // or a null double map to BLANK.
        assertSame(Money.ZERO, Money.parse("Free shipping"))
        assertSame(Money.BLANK, Money.parse("  "))
        assertSame(Money.BLANK, Money.fromDouble(null))
        assertEquals(TextMoney("ask in store"), Money.parse("ask in store"))
        assertEquals("ask in store", Money.parse("ask in store").toString())
    }

    @Test
    fun roundingAndFormatting() {
        assertEquals("$2.50", (Money(10.0) / 4).toString())
        // The worked number is 10.0 × 0.3333 = 3.333, shown as $3.33.
        assertEquals("$3.33", Money(10.0).timesDown(0.3333).toString())
        assertEquals("50¢", Money(0.5).toStringAllowCents())
        assertEquals("$10", Money(10.0).toStringTrimZeros())
        assertEquals("-$1.25", Money(-1.25).toString())
        assertEquals("FREE", Money(0.0).toStringUserFriendly())
        assertEquals("", Money.BLANK.toString())
    }

    @Test
    fun equalityToleratesAFractionOfACentButNotBlank() {
        // A difference of 0.003 still counts as equal, while 0.01 does not.
        assertEquals(Money(1.0), Money(1.003))
        assertNotEquals(Money(1.0), Money(1.01))
        assertNotEquals(Money.ZERO, Money.BLANK)
        assertTrue(Money.ZERO.isZero())
        assertFalse(Money.BLANK.isZero())
        assertEquals(0, Money(2.0).compareTo(Money(2.0)))
        assertTrue(Money(3.0) > Money(2.0))
    }
}
