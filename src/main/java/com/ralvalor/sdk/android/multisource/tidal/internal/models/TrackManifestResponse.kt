/*
 * Gson-mapped reply of the track manifest request: the manifest payload and the MIME type
 * describing it.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
internal data class TrackManifestResponse(

    @SerializedName("manifestMimeType")
    val manifestMimeType: String,
    @SerializedName("manifest")
    val manifest: String
)
