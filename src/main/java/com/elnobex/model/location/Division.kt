package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * code is Any? because it is kept as sent, whether string or number, and it is not converted.
 */
data class Division(
    @b_2("Code")
    val code: Any? = null,
    @b_2("Name")
    val name: String? = null
) : Serializable
