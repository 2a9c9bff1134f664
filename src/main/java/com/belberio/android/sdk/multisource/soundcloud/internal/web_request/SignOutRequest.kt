/*
 * Request body for signOutUser; the converter writes accessToken under the access_token key.
 */
package com.belberio.android.sdk.multisource.soundcloud.internal.web_request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
internal data class SignOutRequest(
    @SerializedName("access_token")
    val accessToken: String
)
