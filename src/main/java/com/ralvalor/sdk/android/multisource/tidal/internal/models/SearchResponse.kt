/*
 * Holds one search reply with a paged result set for each of artists, tracks, albums and
 * playlists, which Gson fills from the matching JSON keys.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.ralvalor.sdk.android.multisource.tidal.TidalAlbum
import com.ralvalor.sdk.android.multisource.tidal.TidalArtist
import com.ralvalor.sdk.android.multisource.tidal.TidalPlaylist
import com.ralvalor.sdk.android.multisource.tidal.TidalTrack

/**
 * Each category is nullable, so a reply that omits a key leaves that field null rather than an
 * empty page.
 */
@Keep
data class SearchResponse(
    @SerializedName("artists")
    val artists: TidalPagingResponse<TidalArtist>?,
    @SerializedName("tracks")
    val tracks: TidalPagingResponse<TidalTrack>?,
    @SerializedName("albums")
    val albums: TidalPagingResponse<TidalAlbum>?,
    @SerializedName("playlists")
    val playlists: TidalPagingResponse<TidalPlaylist>?
)
