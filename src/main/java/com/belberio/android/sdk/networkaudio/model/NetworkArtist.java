/*
 * Holds one artist of the network audio library behind the Artist interface, filled by Gson from
 * the serialized keys, by the constructor, or by loadFrom from a cursor row. Only loadFrom sets
 * the sort key that NetworkItem.before compares, and it builds the cover URL from the server URL
 * and the id. The track count is never read from the cursor; it comes from JSON, the constructor
 * or setNbTrack.
 */
package com.belberio.android.sdk.networkaudio.model;

import android.database.Cursor;

import com.belberio.android.sdk.networkaudio.utils.StringFallbacks;
import com.belberio.android.sdk.networkaudio.server.utils.ServerUrls;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Artist;

/**
 * Object describing an artist in the network audio system.
 */
public class NetworkArtist extends NetworkItem implements Artist {

    @SerializedName("name")
    private String mName;
    @SerializedName("nbTrack")
    private int mNbTrack;
    @SerializedName("cover")
    private String mCover;

    public NetworkArtist() {
    }

    public NetworkArtist(long id, String name, int nbTrack, String cover) {
        mId = id;
        mName = name;
        mNbTrack = nbTrack;
        mCover = cover;
    }

    @Override
    public String getArtistName() {
        return mName;
    }

    @Override
    public int getArtistNbTrack() {
        return mNbTrack;
    }

    @Override
    public String getCover(int width, int height) {
        return mCover;
    }

    @Override
    public String getDataId() {
        return String.valueOf(mId);
    }

    @Override
    public int getDataType() {
        return 501;
    }

    @Override
    public String toString() {
        return "id : " + mId + "\n" + "name : " + mName;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean isExternalContent, String serverUrl) {
        // parse the cursor result
        mId = cursor.getLong(0);
        // Columns are read by position: id at 0, name at 1, sort key at 2. The isExternalContent
        // argument is not kept by this class.
        mName = StringFallbacks.withFallback(cursor.getString(1), "Unknown artist");
        mComparable = cursor.getString(2);
        // build the cover url
        mCover = ServerUrls.buildUrl(serverUrl, "/musicnetwork/v1/artist/{id}/art", mId);
    }

    @Override
    public void setNbTrack(int nbTrack) {
        mNbTrack = nbTrack;
    }
}
