/*
 * Holds one track behind the Track interface and adds album and artist ids, the source resource
 * URL, a stream URL and a streamable flag. Gson fills the serialized fields. loadFrom instead
 * reads a nine-column cursor row, builds the art and stream URLs from the server URL and the id,
 * and decides streamability from the source URL's extension. The readable duration is derived from
 * the duration on first request and cached. The sort key used by NetworkItem.before is set only by
 * loadFrom.
 */
package com.belberio.android.sdk.networkaudio.model;

import android.database.Cursor;

import com.belberio.android.sdk.networkaudio.utils.StringFallbacks;
import com.belberio.android.sdk.networkaudio.server.utils.ServerUrls;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

/**
 * Object describing a track in the network audio system.
 */
public class NetworkTrack extends NetworkItem implements Track {

    private static final Gson gson = new Gson();

    @SerializedName("name")
    private String mName;
    @SerializedName("artistName")
    private String mArtistName;
    @SerializedName("artistId")
    private long mArtistId;
    @SerializedName("albumName")
    private String mAlbumName;
    @SerializedName("albumId")
    private long mAlbumId;
    @SerializedName("recordable")
    private boolean mCanBeRecorded = false;
    @SerializedName("duration")
    private long mDuration;
    @SerializedName("streamable")
    private boolean mStreamable;
    @SerializedName("cover")
    private String mCover;
    @SerializedName("dataUrl")
    private String mDataUrl;

    // the resource url read from the cursor
    private transient String mUrl;

    /**
     * Transient cache filled by getTrackReadableDuration; null until first requested.
     */
    private transient String mReadableDuration;
    /**
     * Not transient and not annotated, so Gson reads and writes it under its field name.
     */
    private float mBPM;
    private transient boolean mIsExternalContent;

    @Override
    public String getTrackName() {
        return mName;
    }

    @Override
    public String getTrackArtist() {
        return mArtistName;
    }

    @Override
    public long getTrackDuration() {
        return mDuration;
    }

    @Override
    public String getTrackReadableDuration() {
        if (mReadableDuration == null) {
            // Computed once, so a later change to mDuration, for example by loadFrom, does not
            // refresh the cached text. The duration is cast to int before formatting.
            mReadableDuration = Tracks.buildReadableDuration((int) mDuration);
        }
        return mReadableDuration;
    }

    @Override
    public float getBPM() {
        return mBPM;
    }

    @Override
    public void setBPM(float BPM) {
        mBPM = BPM;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public void fromJson(String s) {

    }

    @Override
    public boolean canBeRecorded() {
        return mCanBeRecorded;
    }

    @Override
    public void setCanBeRecorded(boolean canBeRecorded) {
        this.mCanBeRecorded = canBeRecorded;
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
        return 500;
    }

    @Override
    public String toString() {
        return "id : " + mId + "\n" + "name : " + mName;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean isExternalContent, String serverUrl) {
        // parse the cursor result
        mId = cursor.getLong(0);
        mName = StringFallbacks.withFallback(cursor.getString(1), "Unknown music");
        // Column order is fixed: 0 id, 1 name, 2 source URL, 3 duration read as an int, 4 artist
        // name, 5 artist id, 6 album name, 7 album id, 8 sort key.
        mUrl = cursor.getString(2);
        mDuration = cursor.getInt(3);
        mArtistName = cursor.getString(4);
        mArtistId = cursor.getLong(5);
        mAlbumName = cursor.getString(6);
        mAlbumId = cursor.getLong(7);
        // build the urls
        mCover = ServerUrls.buildUrl(serverUrl, "/musicnetwork/v1/track/{id}/art", mId);
        // Overwrites any dataUrl that Gson set; setDataUrl can replace it again afterwards.
        mDataUrl = ServerUrls.buildUrl(serverUrl, "/musicnetwork/v1/track/{id}/stream", mId);
        mIsExternalContent = isExternalContent;
        mComparable = cursor.getString(8);

        // analyze the content format
        String extension = ServerUrls.fileExtension(mUrl);
        // Only an extension exactly equal to "mp3" sets the flag. "MP3", "flac" or a null
        // extension leave it unchanged, and loadFrom never clears it.
        if (extension != null && extension.equals("mp3")) {
            mStreamable = true;
        }
    }

    @Override
    public void setNbTrack(int nbTrack) {
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    public long getArtistId() {
        return mArtistId;
    }

    public boolean isExternalContent() {
        return mIsExternalContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getDataUrl() {
        return mDataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.mDataUrl = dataUrl;
    }

    public boolean isStreamable() {
        return mStreamable;
    }

    @Override
    public String getTrackAlbum() {
        return mAlbumName;
    }
}
