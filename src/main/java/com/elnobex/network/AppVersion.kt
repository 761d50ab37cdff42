package com.elnobex.network

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Only version has to be supplied; platform falls back to "android" when omitted.
 */
data class AppVersion(
    @b_2("platform")
    val platform: String = "android",
    @b_2("version")
    val version: String
) : Serializable
