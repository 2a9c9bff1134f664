/*
 * Holds one album of the network audio library behind the Album interface. Gson fills the
 * serialized fields from their JSON keys, the constructor sets them directly, and loadFrom reads a
 * cursor row and builds the cover URL from the server URL and the id. Only loadFrom sets the sort
 * key compared by NetworkItem.before and the external-content flag. Albums made by the other two
 * paths keep a null key, so before() returns false for them.
 */
package com.belberio.android.sdk.networkaudio.model;

import android.database.Cursor;

import com.belberio.android.sdk.networkaudio.utils.StringFallbacks;
import com.belberio.android.sdk.networkaudio.server.utils.ServerUrls;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Album;

/**
 * Object describing an album in the network audio system.
 */
public class NetworkAlbum extends NetworkItem implements Album {

    @SerializedName("name")
    private String mName;
    @SerializedName("artistName")
    private String mArtistName;
    @SerializedName("nbTrack")
    private int mNbTrack;
    @SerializedName("cover")
    private String mCover;

    /**
     * Transient, so Gson neither reads nor writes it; only loadFrom sets it, and it stays false
     * otherwise.
     */
    private transient boolean mIsExternalContent;

    public NetworkAlbum() {
    }

    public NetworkAlbum(long id, String name, String artist, int nbTrack, String cover) {
        mId = id;
        mName = name;
        mArtistName = artist;
        mNbTrack = nbTrack;
        mCover = cover;
    }

    @Override
    public String getAlbumName() {
        return mName;
    }

    @Override
    public String getAlbumArtist() {
        return mArtistName;
    }

    @Override
    public int getAlbumNbTrack() {
        return mNbTrack;
    }

    @Override
    public String getCover(int width, int height) {
        // The requested size is not used: any width and height return the same stored URL.
        return mCover;
    }

    @Override
    public String getDataId() {
        return String.valueOf(mId);
    }

    @Override
    public int getDataType() {
        return 502;
    }

    @Override
    public String toString() {
        return "id : " + mId + "\n" + "name : " + mName;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean isExternalContent, String serverUrl) {
        // parse the cursor result
        mId = cursor.getLong(0);
        // The cursor must sit on a row whose columns are, in order, id, name, artist name and sort
        // key. The name is passed to withFallback with "Unknown album" as its fallback.
        mName = StringFallbacks.withFallback(cursor.getString(1), "Unknown album");
        mArtistName = cursor.getString(2);
        mComparable = cursor.getString(3);
        // build the urls
        mCover = ServerUrls.buildUrl(serverUrl, "/musicnetwork/v1/album/{id}/art", mId);
        mIsExternalContent = isExternalContent;
    }

    @Override
    public void setNbTrack(int nbTrack) {
        mNbTrack = nbTrack;
    }

    public boolean isExternalContent() {
        return mIsExternalContent;
    }
}
