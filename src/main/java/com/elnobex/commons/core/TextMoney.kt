/*
 * Wraps price text, such as what fromString could not parse, as a Money of value 0.0 with no
 * currency; every overridden formatter returns the text, the absolute trim form removing "$"
 * signs, and equality and hashing use only the text.
 */
package com.elnobex.commons.core

data class TextMoney(val text: String) : Money(0.0, null) {
    override fun toStingTrimDoubleZerosOnly(): String {
        return text
    }

    override fun toString(): String {
        return text
    }

    override fun toStringAllowCents(): String {
        return text
    }

    override fun toStringTrimZeros(absolute: Boolean) : String {
        return if (absolute) {
            text.replace("$", "")
        } else {
            text
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMoney) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }
}
