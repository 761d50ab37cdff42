package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Implementing Serializable requires the nested Address to be serializable too.
 */
data class Provider(
    @b_2("Address")
    val address: Address? = null,
    @b_2("Name")
    val name: String? = null
) : Serializable
