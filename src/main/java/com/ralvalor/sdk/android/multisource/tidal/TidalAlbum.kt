/*
 * Maps album JSON onto fields through Gson's SerializedName keys and presents them through the
 * Album interface. TidalTrack nests it to supply the album title and cover, and the artist name
 * comes from the nested TidalArtist.
 */
package com.ralvalor.sdk.android.multisource.tidal

import androidx.annotation.Keep

import com.belberio.android.sdk.multisource.datamodels.Album
import com.google.gson.annotations.SerializedName

@Keep
data class TidalAlbum(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("cover")
    val cover: String,
    @field:SerializedName("duration")
    val duration: Int?,
    @field:SerializedName("numberOfTracks")
    val numberOfTracks: Int?,
    @field:SerializedName("artist")
    val artist: TidalArtist?
) : Album {

    /**
     * Transient, so Gson skips it, and it stays 0 until setSourceId runs.
     */
    @Transient
    private var sourceId = 0

    override fun getDataId() = id
    override fun getDataType() = 1302

    override fun getAlbumName() = title
    override fun getAlbumArtist() = artist?.getArtistName()
    override fun getAlbumNbTrack() = numberOfTracks ?: 0
    /**
     * Ignores width and height, so a cover of "ab-cd" yields .../images/ab/cd/320x320.jpg.
     */
    override fun getCover(width: Int, height: Int) =
        "https://resources.tidal.com/images/" + cover.replace("-", "/") + "/320x320.jpg"

    override fun getSourceId() = sourceId

    override fun setSourceId(sourceId: Int) {
        this.sourceId = sourceId
    }
}
