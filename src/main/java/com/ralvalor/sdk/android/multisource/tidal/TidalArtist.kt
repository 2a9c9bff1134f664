/*
 * Maps artist JSON onto fields through Gson and presents them through the Artist interface, and
 * TidalAlbum and TidalTrack read its name for their artist getters.
 */
package com.ralvalor.sdk.android.multisource.tidal

import androidx.annotation.Keep

import com.belberio.android.sdk.multisource.datamodels.Artist
import com.google.gson.annotations.SerializedName

@Keep
data class TidalArtist(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("type")
    val type: String?,
    @field:SerializedName("picture")
    val picture: String?
) : Artist {
    @Transient
    private var sourceId: Int = 0

    override fun getDataId() = id
    override fun getDataType() = 1303
    override fun setSourceId(sourceId: Int) {
        this.sourceId = sourceId
    }

    override fun getSourceId() = sourceId

    override fun getArtistName() = name
    /**
     * Always 0, because no track count is read from the JSON.
     */
    override fun getArtistNbTrack() = 0
    /**
     * Returns null when picture is absent; otherwise dashes become slashes in a fixed 320x320
     * image URL.
     */
    override fun getCover(width: Int, height: Int) =
        picture?.replace("-", "/")?.let { "https://resources.tidal.com/images/$it/320x320.jpg" }
}
