package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Every field defaults to null, so a key absent from the payload leaves its property null rather
 * than failing to build the object.
 */
data class LineOfBusiness(
    @b_2("Code")
    val code: String? = null,
    @b_2("Name")
    val name: String? = null,
    @b_2("IsFullService")
    val isFullService: Boolean? = null,
    @b_2("IsVirtual")
    val isVirtual: Boolean? = null,
    @b_2("Hours")
    val hours: List<Hour>? = null
) : Serializable
