/*
 * Holds first, last and full name as separate nullable strings; nothing here derives Full from
 * First and Last.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Name(
    @SerializedName("First")
    val first: String? = null,
    @SerializedName("Last")
    val last: String? = null,
    @SerializedName("Full")
    val full: String? = null
) : Serializable
