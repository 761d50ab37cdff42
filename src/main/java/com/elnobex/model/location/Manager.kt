package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Both fields are nullable with null defaults, so a partially filled record still constructs.
 */
data class Manager(
    @b_2("Name")
    val name: Name? = null,
    @b_2("Title")
    val title: String? = null
) : Serializable
