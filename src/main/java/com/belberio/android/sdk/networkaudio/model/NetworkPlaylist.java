/*
 * Holds one playlist behind the Playlist interface, filled by Gson, by the constructor, or by
 * loadFrom from a cursor row. loadFrom builds the cover URL from the server URL and the id. Unlike
 * the album and artist models, its sort key is the name itself, so NetworkItem.before orders
 * playlists by name.
 */
package com.belberio.android.sdk.networkaudio.model;

import android.database.Cursor;

import com.belberio.android.sdk.networkaudio.utils.StringFallbacks;
import com.belberio.android.sdk.networkaudio.server.utils.ServerUrls;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Playlist;

/**
 * Object describing a playlist in the network audio system.
 */
public class NetworkPlaylist extends NetworkItem implements Playlist {

    @SerializedName("name")
    private String mName;
    @SerializedName("nbTrack")
    private int mNbTrack;
    @SerializedName("cover")
    private String mCover;

    public NetworkPlaylist() {
    }

    public NetworkPlaylist(long id, String name, int nbTrack, String cover) {
        mId = id;
        mName = name;
        mNbTrack = nbTrack;
        mCover = cover;
    }

    @Override
    public String getPlaylistName() {
        return mName;
    }

    @Override
    public int getPlaylistNbTrack() {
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
        return 503;
    }

    @Override
    public String toString() {
        return "id : " + mId + "\n" + "name : " + mName;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean isExternalContent, String serverUrl) {
        // parse the cursor result
        mId = cursor.getLong(0);
        mName = StringFallbacks.withFallback(cursor.getString(1), "Unknown playlist");
        // The key is the value returned by withFallback, not the raw column. The comparison is
        // case-sensitive String.compareTo, so "Zoo" comes before "abc" because 'Z' (90) is below
        // 'a' (97).
        mComparable = mName;
        // build the cover url
        mCover = ServerUrls.buildUrl(serverUrl, "/musicnetwork/v1/playlist/{id}/art", mId);
    }

    @Override
    public void setNbTrack(int nbTrack) {
        mNbTrack = nbTrack;
    }
}
