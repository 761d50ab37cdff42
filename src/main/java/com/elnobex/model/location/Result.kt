/*
 * Pairs a store location with its distance fields, filled by Gson from JSON keys Location,
 * Distance and UserDistance.
 */
package com.elnobex.model.location

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class Result(

    @SerializedName("Location")
    val store: StoreLocation? = null,

    @SerializedName("Distance")
    val distance: Double? = null,

    @SerializedName("UserDistance")
    val userDistance: kotlin.Any? = null

): Serializable
