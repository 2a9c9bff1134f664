/*
 * Refresh reply: Gson reads only an access token and its type from the JSON.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RefreshTokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String
)
