/*
 * Name is Any, so Gson stores whatever JSON value arrives; Abbreviation must be a string.
 */
package com.elnobex.model.location

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class State(

    @SerializedName("Name")
    val name: kotlin.Any? = null,
    
    @SerializedName("Abbreviation")
    val abbreviation: String? = null

): Serializable
