/*
 * Maps a channel JSON object onto the app's Playlist type so it can be handled like other
 * playlists. Its data id is the last path segment of the uri, and its cover comes from the nested
 * pictures object.
 */
package com.belberio.android.sdk.vimeosource.library.model.vimeo;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Playlist;

public class VimeoChannel implements Playlist {

    @SerializedName("uri")
    private String mUri;

    @SerializedName("name")
    private String mName;

    @SerializedName("pictures")
    private VimeoPictures mPictures;

    @Override
    public String getPlaylistName() {
        return mName;
    }

    /**
     * The track count is not read from the JSON, so this getter returns 0.
     */
    @Override
    public int getPlaylistNbTrack() {
        return 0;
    }

    @Override
    public String getDataId() {
        return getChannelId();
    }

    @Override
    public int getSourceId() {
        return 0;
    }

    @Override
    public void setSourceId(int sourceId) {
    }

    @Override
    public int getDataType() {
        return DataTypes.VIMEO_PLAYLIST;
    }

    @Override
    public String getCover(int width, int height) {
        return mPictures != null ? mPictures.getCover(width, height) : null;
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String mUri) {
        this.mUri = mUri;
    }

    /**
     * Returns the last path segment of the uri. For example, "/channels/music" splits into "",
     * "channels" and "music", which yields "music". A null uri, or one with no slash, gives null.
     */
    public String getChannelId() {
        String id = null;
        if (mUri != null) {
            String[] uriSplit = mUri.split("/");
            if (uriSplit.length >= 2) {
                id = uriSplit[uriSplit.length - 1];
            }
        }
        return id;
    }
}
