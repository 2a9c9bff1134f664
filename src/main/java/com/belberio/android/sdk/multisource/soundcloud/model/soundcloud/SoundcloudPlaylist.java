/*
 * Maps one playlist from JSON to the Playlist interface, exposing title, track count and artwork
 * URL, and taking its id from the urn when one is present.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.belberio.android.sdk.multisource.soundcloud.model.SoundcloudItem;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Playlist;

public class SoundcloudPlaylist extends SoundcloudItem implements Playlist {

    @SerializedName("urn")
    private String urn;

    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String playlistName;

    @SerializedName("track_count")
    private int trackCount;

    @SerializedName("artwork_url")
    private String picture;

    public SoundcloudPlaylist() {

    }

    @Override
    public String getDataId() {
        if (urn != null) {
            return urn;
        } else {
            // Without a urn the id is built from the numeric id, e.g. id 42 gives
            // "soundcloud:playlists:42"; a missing id stays 0 and gives "soundcloud:playlists:0".
            return "soundcloud:playlists:" + id;
        }
    }

    @Override
    public String getPlaylistName() {
        return playlistName;
    }

    @Override
    public int getPlaylistNbTrack() {
        return trackCount;
    }

    @Override
    public int getDataType() {
        return DataTypes.SOUNDCLOUD_PLAYLIST;
    }

    @Override
    public String getCover(int width, int height) {
        // Width and height are ignored; the single artwork URL is returned as parsed.
        return picture;
    }
}
