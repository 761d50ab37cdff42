/*
 * Stores an amount as a Double with an optional currency, USD by default, and offers parsing,
 * arithmetic operators, comparison and formatting. The BLANK singleton, recognised by identity,
 * stands for a missing amount, while ZERO is a real zero; arithmetic on BLANK logs an error but
 * still computes. Text that fromString cannot parse becomes TextMoney.
 */
package com.elnobex.commons.core

import logging.ErrorLogger
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.util.Currency

open class Money constructor(internal val value: Double, private val currency: Currency? = Currency.getInstance("USD")) : Serializable, Comparable<Money> {
    companion object {
        private val df = DecimalFormat()
        /**
         * Prints cents as a whole number: 0.456 × 100 = 45.6 gives "46".
         */
        private val MONEY_CENT_FORMAT = DecimalFormat("###")
        /**
         * BLANK and ZERO hold the same value and currency; only BLANK counts as absent, because
         * isBlank compares references.
         */
        @JvmStatic
        val BLANK = Money(0.0, Currency.getInstance("USD"))
        @JvmField
        val ZERO = Money(0.0, Currency.getInstance("USD"))

        /**
         * Null maps to BLANK; any other Double becomes a USD amount.
         */
        fun fromDouble(value: Double?) : Money {
            if (value == null) {
                return BLANK
            }
            return Money(value)
        }

        fun fromString(string: String?): Money {
            if (string == null || string.isBlank()) {
                return BLANK
            }
            if (string.toLowerCase().trim().contains("free")) {
                return ZERO
            }
            val copy = if (string.startsWith("$")) {
                string.substring(1)
            } else {
                string
            }
            try {
                return Money(copy.toDouble(), Currency.getInstance("USD"))
            } catch (e: NumberFormatException) {
                try {
                    val value = df.parse(string).toDouble()
                    return Money(value, Currency.getInstance("USD"))
                } catch (e: ParseException) {
                    return TextMoney(string)
                } catch (e: NumberFormatException) {
                    return TextMoney(string)
                }
            } catch (e: ClassCastException) {
                return TextMoney(string)
            }
        }

        @JvmStatic
        fun parse(string: String?) : Money {
            return fromString(string)
        }
    }

    /**
     * Each times overload only logs on BLANK and still computes, so BLANK × 3 returns a new 0.0
     * Money that is no longer blank and counts as zero.
     */
    operator fun times(float: Float): Money {
        if (isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }

        val copy = value
        return Money(copy * float, currency)
    }

    operator fun times(int: Int): Money {
        if (isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }
        val copy = value
        return Money(copy * int, currency)
    }

    operator fun times(double: Double) : Money {
        if (isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }
        val copy = value
        return Money(copy * double, currency)
    }

    /**
     * Rounds value × double to two decimals HALF_UP by formatting and reparsing, so 10 × 0.3333 =
     * 3.333 becomes 3.33; the result takes parse's USD currency.
     */
    fun timesDown(double: Double) : Money {
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.HALF_UP
        return parse(df.format(value * double))
    }

    operator fun times(quantity: BigDecimal): Money {
        if (isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }
        val copy = value
        return Money(copy * quantity.toDouble(), currency)
    }

    /**
     * Only equal currencies, including two nulls, may be multiplied; any other pair throws.
     */
    operator fun times(quantity: Money): Money {
        if (quantity.currency == currency) {
            if (isBlank()) {
                ErrorLogger.log(IllegalStateException("Operations on blank money"), "Operations on blank money")
            }

            return Money(value * quantity.value, currency)
        }
        throw IllegalStateException("Can not times currency $currency times ${quantity.currency} NOT ALLOWED")
    }

    operator fun times(quantity: Number) : Money {
        return when (quantity) {
            is Float -> {
                times(quantity)
            }
            is Int -> {
                times(quantity)
            }
            else -> {
                times(quantity.toDouble())
            }
        }
    }

    /**
     * Logs if either side is BLANK; the sum keeps this instance's currency.
     */
    operator fun plus(money: Money) : Money {
        if (isBlank() || money.isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }

        val copy = value
        return Money(copy + money.value, currency)
    }

    operator fun minus(quantity: Money) : Money {
        if (isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }
        val copy = value
        return Money(copy - quantity.value, currency)
    }

    /**
     * Divides, then rounds to two decimals HALF_DOWN through format and parse, so 5.25 / 2 = 2.625
     * becomes 2.62.
     */
    operator fun div(i: Int): Money {
        if (isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.HALF_DOWN
        return parse(df.format(value / i))
    }

    fun isDebt() = value < 0

    fun isFree(): Boolean {
        return isZero()
    }

    /**
     * If you have text like "FREE", then this will be false
     */
    fun isNonZero(): Boolean {
        return (isBlank() == false && isZero() == false)
    }

    /**
     * Uses the 0.004 tolerance in equals, so 0.003 counts as zero; TextMoney is never zero because
     * its null currency fails equals against ZERO's USD.
     */
    fun isZero(): Boolean {
        return (isBlank() == false && ZERO == this)
    }

    fun isBlank(): Boolean {
        return this === BLANK
    }

    /**
     * This method keeps cents as long as the value is below $1
     */
    open fun toStringAllowCents(): String {
        return toString(true, true)
    }

    open fun toStringTrimZeros(absolute: Boolean = false): String {
        return toString(false, trailingZeros = true, trimZeros = absolute)
    }

    open fun toStingTrimDoubleZerosOnly(): String {
      return  toString(false, true, false)
    }

    fun toStringUserFriendly(): String {
        return if (isFree()) {
            "FREE"
        } else {
            toStingTrimDoubleZerosOnly()
        }
    }

    /**
     * Formats the value with a dollar sign and two decimals
     */
    override fun toString(): String {
        return toString(false, false)
    }

    /**
     * BLANK or NaN gives ""; trimZeros drops the symbol; cents below 1 prints whole cents, 0.45 as
     * "45¢". Otherwise the absolute value is rounded to two places HALF_EVEN: plain gives
     * "$12.50", trailingZeros strips zeros to "$12.5" (toPlainString keeps 10 as "10"), and
     * absolute alone drops only ".00", so 12 gives "$12".
     */
    private fun toString(cents: Boolean = false, absolute: Boolean = false, trailingZeros: Boolean = false, trimZeros: Boolean = false): String {
        if (isBlank() || value.isNaN()) {
            return ""
        }
        // The sign is kept apart so the minus comes before the symbol: -3 gives "-$3.00".
        val positive = value >= 0
        val prefix = if (!positive) "-" else ""
        val delimiter = when {
            trimZeros -> {
                ""
            }
            cents -> {
                "¢"
            }
            else -> {
                "$"
            }
        }
        val positiveValue = Math.abs(value)
        return if (cents && positiveValue < 1) {
            val value = MONEY_CENT_FORMAT.format(positiveValue * 100)
            "$prefix$value$delimiter"
        } else {
            if (trailingZeros) {
                val value = "$prefix$delimiter${BigDecimal(positiveValue).setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()}"
                value
            } else if (absolute) {
                val value = "$prefix$delimiter${BigDecimal(positiveValue).setScale(2, RoundingMode.HALF_EVEN).toPlainString().replace(".00", "")}"
                value
            } else {
                val value = "$prefix$delimiter${BigDecimal(positiveValue).setScale(2, RoundingMode.HALF_EVEN).toPlainString()}"
                value
            }
        }
    }

    /**
     * BLANK equals only itself although ZERO has its value; other amounts match within 0.004 and
     * with equal currencies, so 1.001 equals 1.004 but not 1.01.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Money) return false
        if (this === BLANK) {
            return false
        }
        if (other === BLANK) {
            return false
        }

        if (Math.abs(value -other.value) > 0.004f) return false
        if (currency != other.currency) return false

        return true
    }

    /**
     * Negates the value; the result takes the constructor's default USD currency, not this one's.
     */
    fun reverse() : Money {
        if (isBlank()) {
            ErrorLogger.log( IllegalStateException("Operations on blank money"), "Operations on blank money")
        }
        return Money(-value)
    }

    /**
     * Orders by raw value alone, with no tolerance and no currency or blank check; BLANK sorts as
     * 0.0.
     */
    override fun compareTo(other: Money): Int {
        if (value > other.value) {
            return 1
        } else if (value == other.value) {
            return 0
        }
        return -1
    }

    /**
     * Folds the value's bits as Double.hashCode does, then the currency, then a flag that keeps
     * BLANK apart from ZERO.
     */
    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        temp = java.lang.Double.doubleToLongBits(value)
        result = (temp xor (temp ushr 32)).toInt()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + if (this === BLANK) 1 else 0
        return result
    }

    fun getValue(): Double = value

    fun getCurrency() = currency

}
