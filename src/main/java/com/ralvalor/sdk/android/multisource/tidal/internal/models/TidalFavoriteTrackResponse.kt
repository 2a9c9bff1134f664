/*
 * Pairs one item of type T with its created string; Gson needs the full generic type to decode T.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TidalFavoriteTrackResponse<T>(
    @SerializedName("created")
    val created: String,
    @SerializedName("item")
    val item: T
)
