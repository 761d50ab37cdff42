package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Item1 and Item2 are kept as positional keys with no further meaning attached here.
 */
data class PhoneLocation(
    @b_2("Item1")
    val item1: Int? = null,
    @b_2("Item2")
    val item2: String? = null
) : Serializable
