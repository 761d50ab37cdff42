/*
 * A serializable value holding one phone number in several formats, plus whether it accepts SMS.
 */
package com.elnobex.model

import java.io.Serializable

data class PhoneNumber(
        val id: String,
        val number: String,
        val numberWithoutInternationalization: String,
        val prettyNumber: String,
        val smsCompatible: Boolean
) : Serializable
