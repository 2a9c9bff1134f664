/*
 * Holds the user id as a Long and the country code, read by Gson from userId and countryCode.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TidalUserResponse(
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("countryCode")
    val countryCode: String
)
