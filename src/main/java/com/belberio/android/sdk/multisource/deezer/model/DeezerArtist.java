/*
 * Gson-mapped artist that exposes the id, name and picture through the Artist interface. getCover
 * builds a sized picture address the same way the album class does.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.DataTypes;

public class DeezerArtist extends DeezerItem implements Artist {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("nb_album")
    private int mNbAlbum;

    @Override
    public int getArtistNbTrack() {
        // Always returns 0 and reads no parsed field.
        return 0;
    }

    @Override
    public String getDataId(){
        return mId;
    }

    @Override
    public String getCover(int width, int height) {
        // If both sizes are zero, the raw picture address is returned. Otherwise the larger side
        // is capped at 700 and halved. For example, 1200×1200 gives "?size=350", and 0×400 gives
        // "?size=200".
        if (width == 0 && height == 0) {
            return mPicture;
        } else {
            int coverSize = Math.max(width, height);
            coverSize = Math.min(coverSize, COVER_MAX_SIZE);
            String size = "?size=" + coverSize/2;
            return mPicture + size;
        }
    }

    public String getId(){
        return mId;
    }

    @Override
    public int getDataType() {
        return DataTypes.DEEZER_ARTIST;
    }

    @Override
    public String getArtistName(){
        return mName;
    }

}
