/*
 * Serializable Gson record pairing a structured Name with a title string, both optional.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Manager(
    @SerializedName("Name")
    val name: Name? = null,
    @SerializedName("Title")
    val title: String? = null
) : Serializable
