package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Both fields are optional and default to null when the payload leaves them out.
 */
data class Banner(
    @b_2("Code")
    val code: String? = null,
    @b_2("Name")
    val name: String? = null
) : Serializable
