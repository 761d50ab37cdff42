/*
 * Holds a version string and its platform, which defaults to android, for Gson and Java
 * serialization.
 */
package com.elnobex.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppVersion(
    @SerializedName("platform")
    val platform: String = "android",
    @SerializedName("version")
    val version: String
) : Serializable
