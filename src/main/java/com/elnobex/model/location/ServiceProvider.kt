/*
 * Pairs a ServiceType with a Provider, which Gson reads from the JSON keys ServiceType and
 * Provider.
 */
package com.elnobex.model.location

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ServiceProvider(

    @SerializedName("ServiceType")
    val serviceType: ServiceType? = null,

    @SerializedName("Provider")
    val provider: Provider? = null

): Serializable
