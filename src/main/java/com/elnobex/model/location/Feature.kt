/*
 * Holds one location feature read from JSON by Gson; every field is nullable and defaults to null.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Feature(
    @SerializedName("FeatureID") val featureID: Int? = null,
    @SerializedName("Code") val code: String? = null,
    @SerializedName("Name") val name: String? = null,
) : Serializable
