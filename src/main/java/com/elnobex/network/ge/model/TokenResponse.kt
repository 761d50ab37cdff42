package com.elnobex.network.ge.model

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * All five fields are non-null, and expires_in is held as an Int.
 */
data class TokenResponse(
    @b_2("access_token")
    val access_token: String,
    @b_2("token_type")
    val token_type: String,
    @b_2("expires_in")
    val expires_in: Int,
    @b_2("refresh_token")
    val refresh_token: String,
    @b_2("scope")
    val scope: String
) : Serializable
