/*
 * Gson-mapped track with its artist and album, plus JSON round-tripping through one shared Gson
 * instance. Duration arrives as a string of seconds and is parsed on demand. The cover falls back
 * to the album's cover and is then kept in this object. BPM and the readable duration are
 * transient, so toJson leaves them out and fromJson does not restore them.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

import java.util.List;

public class DeezerTrack extends DeezerItem implements Track{

    /**
     * Namespaced string keys that this class itself never reads.
     */
    public static final String DATA_ID = "DeezerTrack.DATA_ID";
    public static final String DATA_TITLE = "DeezerTrack.DATA_TITLE";
    public static final String DATA_DURATION = "DeezerTrack.DATA_DURATION";
    public static final String DATA_URI = "DeezerTrack.DATA_URI";
    public static final String DATA_COVER = "DeezerTrack.DATA_COVER";
    public static final String DATA_SOURCE_ID = "DeezerTrack.DATA_SOURCE_ID";
    public static final String DATA_PREVIEW_URL = "DeezerTrack.DATA_PREVIEW_URL";
    public static final String DATA_TYPE = "DeezerTrack.DATA_TYPE";

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mName;

    @SerializedName("available_countries")
    private List<String> mAvailableCountries;

    @SerializedName("artist")
    private DeezerArtist mArtist;

    @SerializedName("album")
    private DeezerAlbum mAlbum;

    @SerializedName("duration")
    private String mDuration;

    @SerializedName("preview")
    private String mPreviewUrl;

    @SerializedName("cover")
    private String mCover;

    /**
     * Set only through setBPM, and it stays 0 until then.
     */
    private transient float mBPM;
    private transient String mReadableDuration;
    /**
     * One Gson instance shared by all tracks; Gson instances can be used from several threads.
     */
    private static final Gson gson = new Gson();

    public String getId(){
        return mId;
    }

    @Override
    public String getDataId() {
        return mId;
    }

    @Override
    public String getCover(int width, int height) {
        // The first call copies the album's cover for that size into mCover, so later calls with
        // other sizes return the same address. Because mCover is serialized, that address also
        // appears in toJson output.
        if (mCover == null && mAlbum != null) {
            mCover = mAlbum.getCover(width, height);
        }
        return mCover;
    }

    @Override
    public int getDataType() {
        return DataTypes.DEEZER_TRACK;
    }

    public DeezerAlbum getAlbum() {
        return mAlbum;
    }

    public String getDuration() {
        return mDuration;
    }

    public List<String> getAvailableCountries() {
        return mAvailableCountries;
    }

    public String getPreviewFileName(){
        if (mPreviewUrl != null && !mPreviewUrl.isEmpty()) {
            return mPreviewUrl.substring(mPreviewUrl.lastIndexOf("/") + 1);
        }
        return null;
    }

    public String getPreviewUrl(){
        return mPreviewUrl;
    }

    public DeezerArtist getArtist(){
        return mArtist;
    }

    @Override
    public float getBPM() {
        return mBPM;
    }

    @Override
    public String getTrackAlbum() {
        return mAlbum != null ? mAlbum.getAlbumName() : null;
    }

    @Override
    public String getTrackArtist() {
        return mArtist != null ? mArtist.getArtistName() : null;
    }

    @Override
    public long getTrackDuration() {
        // Duration is in seconds, so "215" becomes 215000 ms. A null or non-numeric value makes
        // parseLong throw NumberFormatException.
        return Long.parseLong(mDuration) * 1000; //result in ms;
    }

    @Override
    public String getTrackName() {
        return mName;
    }

    @Override
    public String getTrackReadableDuration() {
        // Computed once and cached. A later change to the duration through setDuration does not
        // refresh the cached text.
        if (mReadableDuration == null) {
            mReadableDuration = Tracks.buildReadableDuration(Integer.parseInt(mDuration) * 1000);
        }
        return mReadableDuration;
    }

    public void setAlbum(DeezerAlbum album) {
        this.mAlbum = album;
    }

    public void setArtist(DeezerArtist artist) {
        this.mArtist = artist;
    }

    public void setAvailableCountries(List<String> availableCountries) {
        this.mAvailableCountries = availableCountries;
    }

    @Override
    public void setBPM(float bpm){
        this.mBPM = bpm;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    public String getPreviewHost(){
        if (mPreviewUrl != null && !mPreviewUrl.isEmpty()) {
            return mPreviewUrl.substring(0, mPreviewUrl.lastIndexOf("/"));
        }
        return null;
    }

    @Override
    public String toJson() {
        // Gson writes the serialized fields of this class and of DeezerItem, nested album and
        // artist included. It leaves out the static and transient fields.
        return gson.toJson(this);
    }

    @Override
    public void fromJson(String json) {
        // Parses into a temporary track and copies only the fields mapped from JSON. mBPM, the
        // cached readable duration, the source id and the inherited error keep their current
        // values.
        DeezerTrack other = gson.fromJson(json, DeezerTrack.class);
        this.mId = other.mId;
        this.mName = other.mName;
        this.mAvailableCountries = other.mAvailableCountries;
        this.mArtist = other.mArtist;
        this.mAlbum = other.mAlbum;
        this.mDuration = other.mDuration;
        this.mPreviewUrl = other.mPreviewUrl;
        this.mCover = other.mCover;
    }
}
