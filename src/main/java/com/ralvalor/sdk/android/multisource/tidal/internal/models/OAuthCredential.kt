/*
 * Holds an OAuth token reply that Gson fills from snake_case JSON keys.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from removing or renaming this class, which Gson builds by reflection.
 */
@Keep
data class OAuthCredential(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expireIn: Int,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("refresh_token")
    val refreshToken: String
)
