/*
 * Gson-mapped playlist that exposes its id, title, picture and track count through the Playlist
 * interface. The track count comes from the nested track collection when that collection is
 * present.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.belberio.android.sdk.multisource.deezer.model.collection.DeezerCharts;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Playlist;

public class DeezerPlaylist extends DeezerItem implements Playlist {

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mName;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("tracks")
    private DeezerCharts mTracks;

    @SerializedName("nb_tracks")
    private int mNbTracks;

    @Override
    public String getDataId(){
        return mId;
    }

    @Override
    public String getCover(int width, int height) {
        // Unlike the album and artist classes, this does not halve the size. 500×300 gives
        // "?size=500", and 900×200 is capped to "?size=700".
        if (width == 0 && height == 0) {
            return mPicture;
        } else {
            int coverSize = Math.max(width, height);
            coverSize = Math.min(coverSize, COVER_MAX_SIZE);
            String size = "?size=" + coverSize;
            return mPicture + size;
        }
    }

    public String getId(){
        return mId;
    }

    @Override
    public int getDataType() {
        return DataTypes.DEEZER_PLAYLIST;
    }

    @Override
    public String getPlaylistName(){
        return mName;
    }

    @Override
    public int getPlaylistNbTrack() {
        // -1 marks "no nested count". The nested total wins when the tracks object and its inner
        // list exist. For example, a total of 42 returns 42, and a missing tracks object falls
        // back to nb_tracks. A nested total of -1 also falls back.
        int nbTrack = -1;
        if (mTracks != null && mTracks.getTracks() != null) {
            nbTrack = mTracks.getTracks().getTotal();
        }
        return nbTrack == -1 ? mNbTracks : nbTrack;
    }
}
