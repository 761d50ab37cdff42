/*
 * Nullable lists of service providers, features and lines of business; LineOfBusiness and Services
 * are typed Any, so Gson leaves them as its generic maps, lists or primitives.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Offerings(
    @SerializedName("LineOfBusiness")
    val lineOfBusiness: Any? = null,
    @SerializedName("Services")
    val services: List<Any>? = null,
    @SerializedName("ServiceProvider")
    val serviceProvider: List<ServiceProvider>? = null,
    @SerializedName("Features")
    val features: List<Feature>? = null,
    @SerializedName("LineOfBusinesses")
    val lineOfBusinesses: List<LineOfBusiness>? = null
) : Serializable
