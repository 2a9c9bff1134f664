/*
 * Gson-mapped album from a JSON response that exposes the id, title, cover and artist through the
 * Album interface. getCover adds a size query to the cover address, and getAlbumArtist reads the
 * name from the nested DeezerArtist.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.belberio.android.sdk.multisource.deezer.model.collection.DeezerCharts;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Album;

public class DeezerAlbum extends DeezerItem implements Album {

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mName;

    @SerializedName("cover")
    private String mCover;

    @SerializedName("tracks")
    private DeezerCharts mTracks;

    @SerializedName("artist")
    private DeezerArtist mArtist;

    @SerializedName("nb_tracks")
    private int mNbTracks;

    @Override
    public String getDataId() {
        return mId;
    }

    @Override
    public String getCover(int width, int height) {
        // Passing zero for both sizes returns the stored address unchanged. Otherwise the larger
        // side is capped at COVER_MAX_SIZE and halved. For example, 500×300 gives "?size=250", and
        // 1000×800 is capped to 700 and gives "?size=350".
        if (width == 0 && height == 0) {
            return mCover;
        } else {
            int coverSize = Math.max(width, height);
            coverSize = Math.min(coverSize, COVER_MAX_SIZE);
            String size = "?size=" + coverSize/2;
            return mCover + size;
        }
    }

    public String getId() {
        return mId;
    }

    @Override
    public int getDataType() {
        return 202;
    }

    @Override
    public String getAlbumName() {
        return mName;
    }

    @Override
    public String getAlbumArtist() {
        // The artist object is absent when the JSON has no "artist" key, so this returns null in
        // that case.
        return mArtist != null ? mArtist.getArtistName() : null;
    }

    @Override
    public int getAlbumNbTrack() {
        return mNbTracks;
    }
}
