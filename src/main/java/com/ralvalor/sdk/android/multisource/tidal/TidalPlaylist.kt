/*
 * Maps playlist JSON, keyed by uuid rather than id, onto fields through Gson and presents it
 * through the Playlist interface, with sourceId kept out of serialization.
 */
package com.ralvalor.sdk.android.multisource.tidal

import androidx.annotation.Keep

import com.belberio.android.sdk.multisource.datamodels.Playlist
import com.google.gson.annotations.SerializedName

@Keep
data class TidalPlaylist(
    @field:SerializedName("uuid")
    val uuid: String,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("numberOfTracks")
    val numberOfTracks: Int,
    @field:SerializedName("image")
    val imageId: String,
    @field:SerializedName("squareImage")
    val squareImageId: String?
) : Playlist {
    @Transient
    private var sourceId: Int = 0

    override fun getDataId() = uuid
    override fun getDataType() = 1301

    /**
     * Prefers squareImage and falls back to image, so the result is never null; dashes become path
     * slashes, and the size is always 320x320 whatever width and height ask for.
     */
    override fun getCover(width: Int, height: Int) =
        "https://resources.tidal.com/images/" + (squareImageId ?: imageId).replace("-", "/") + "/320x320.jpg"

    override fun getPlaylistName() = title
    override fun getPlaylistNbTrack() = numberOfTracks

    override fun getSourceId() = sourceId

    override fun setSourceId(sourceId: Int) {
        this.sourceId = sourceId
    }
}
