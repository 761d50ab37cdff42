/*
 * Holds the fields of a token reply, each bound by Gson to the snake_case JSON key in its
 * SerializedName annotation.
 */
package com.elnobex.network.ge.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TokenResponse(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("token_type")
    val token_type: String,
    @SerializedName("expires_in")
    val expires_in: Int,
    @SerializedName("refresh_token")
    val refresh_token: String,
    @SerializedName("scope")
    val scope: String
) : Serializable
