/*
 * Maps the OAuth token response JSON onto Kotlin properties through the SerializedName keys, for
 * both code exchange and token refresh.
 */
package com.belberio.android.sdk.multisource.soundcloud.internal.web_request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
internal data class OAuthCredential(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("expires_in")
    private val mExpireIn: Int,

    @SerializedName("scope")
    val scope: String,

    @SerializedName("refresh_token")
    val refreshToken: String
)
