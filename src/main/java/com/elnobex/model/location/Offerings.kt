package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * LineOfBusiness is typed Any and Services holds Any, so their element shapes are not checked
 * here; LineOfBusinesses carries the typed list.
 */
data class Offerings(
    @b_2("LineOfBusiness")
    val lineOfBusiness: Any? = null,
    @b_2("Services")
    val services: List<Any>? = null,
    @b_2("ServiceProvider")
    val serviceProvider: List<ServiceProvider>? = null,
    @b_2("Features")
    val features: List<Feature>? = null,
    @b_2("LineOfBusinesses")
    val lineOfBusinesses: List<LineOfBusiness>? = null
) : Serializable
