/*
 * Maps track JSON, including the nested TidalArtist and TidalAlbum, onto private fields through
 * Gson and presents it through the Track interface. Serializing back to JSON uses the shared
 * companion Gson, while fromJson on an instance always throws. The transient fields bpm and
 * readableDuration are never written to JSON.
 */
package com.ralvalor.sdk.android.multisource.tidal

import androidx.annotation.Keep

import com.belberio.android.sdk.multisource.datamodels.Track
import com.belberio.android.sdk.multisource.datamodels.Tracks
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
class TidalTrack(
    @field:SerializedName("id")
    private var id: String,
    @field:SerializedName("title")
    private var title: String,
    @field:SerializedName("duration")
    private var durationInSeconds: Long,
    @field:SerializedName("artist")
    private var artist: TidalArtist?,
    @field:SerializedName("album")
    private var album: TidalAlbum?
) : Track {

    companion object {
        @JvmField
        val gson = Gson()
    }

    @Transient
    private var bpm = 0f

    @Transient
    private var readableDuration: String? = null

    override fun fromJson(jsonString: String) {
        throw UnsupportedOperationException("Use Companion Method instead of this.")
    }

    override fun toJson(): String = gson.toJson(this)
    override fun setSourceId(sourceId: Int) {}

    /**
     * Always 12, because setSourceId above discards its argument, so this value never changes.
     */
    override fun getSourceId() = 12
    override fun getDataId() = id
    override fun getDataType() = 1300

    override fun getTrackName() = title
    override fun getTrackArtist() = artist?.getArtistName()
    override fun getTrackAlbum() = album?.title
    /**
     * Converts seconds to milliseconds, so 215 becomes 215000.
     */
    override fun getTrackDuration() = durationInSeconds * 1000
    override fun getTrackReadableDuration(): String {
        // Built on the first call and cached, so later calls reuse the same string.
        if (readableDuration == null) {
            readableDuration = Tracks.buildReadableDuration(durationInSeconds.toInt() * 1000)
        }
        return readableDuration!!
    }

    /**
     * Null when the album or its cover is missing; otherwise built the same way as TidalAlbum's
     * cover URL.
     */
    override fun getCover(width: Int, height: Int) =
        album?.cover?.replace("-", "/")?.let { "https://resources.tidal.com/images/$it/320x320.jpg" }

    override fun getBPM() = bpm
    override fun setBPM(bpm: Float) {
        this.bpm = bpm
    }
}
