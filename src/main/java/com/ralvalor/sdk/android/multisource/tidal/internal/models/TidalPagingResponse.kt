/*
 * Holds one page of results: the items, the limit and offset given for the page, and the overall
 * item count.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TidalPagingResponse<T>(
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("totalNumberOfItems")
    val totalNumberOfItems: Int,
    @SerializedName("items")
    val items: List<T>
)
