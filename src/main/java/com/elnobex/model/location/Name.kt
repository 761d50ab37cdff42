package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * First, Last and Full arrive as separate keys; nothing here derives Full from the other two.
 */
data class Name(
    @b_2("First")
    val first: String? = null,
    @b_2("Last")
    val last: String? = null,
    @b_2("Full")
    val full: String? = null
) : Serializable
