/*
 * Maps a video JSON object onto the app's Track type and can round-trip itself through Gson for
 * storage. The duration arrives in seconds and is exposed in milliseconds. BPM and source id have
 * no SerializedName, so Gson reads and writes them under their field names. Privacy and pictures
 * come from nested objects, and the cover is chosen by the pictures' size match.
 */
package com.belberio.android.sdk.vimeosource.library.model.vimeo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

public class VimeoVideo implements Track {
    @SerializedName("uri")
    private String mUri;

    @SerializedName("name")
    private String mName;

    private float mBPM;

    @SerializedName("privacy")
    private VimeoVideoPrivacy mPrivacy;

    @SerializedName("pictures")
    private VimeoPictures mPictures;

    @SerializedName("duration")
    private int mDuration;

    @SerializedName("recordable")
    private boolean mCanBeRecorded = false;

    /**
     * Caches the result of getTrackReadableDuration. It is transient, so Gson neither writes nor
     * reads it.
     */
    private transient String mReadableDuration;
    private int mSourceId;

    /**
     * It is static, so Gson leaves it out of the JSON, and one instance serves every video.
     */
    private static final Gson gson = new Gson();

    /**
     * Uses the same last-segment rule as the channel id: "/videos/123" yields "123", while a null
     * uri or one without a slash yields null.
     */
    public String getVideoId() {
        String id = null;
        if (mUri != null) {
            String[] uriSplit = mUri.split("/");
            if (uriSplit.length >= 2) {
                id = uriSplit[uriSplit.length - 1];
            }
        }
        return id;
    }

    public VimeoVideoPrivacy getPrivacy() {
        return mPrivacy;
    }

    @Override
    public String getTrackName() {
        return mName;
    }

    @Override
    public String getTrackArtist() {
        return null;
    }

    @Override
    public String getTrackAlbum() {
        return null;
    }

    @Override
    public long getTrackDuration() {
        // Converts seconds to milliseconds; for example, 245 becomes 245000.
        return mDuration * 1000;
    }

    @Override
    public String getTrackReadableDuration() {
        // The string is built on the first call from the duration at that moment and reused after
        // that.
        if (mReadableDuration == null) {
            mReadableDuration = Tracks.buildReadableDuration(mDuration * 1000);
        }
        return mReadableDuration;
    }

    @Override
    public float getBPM() {
        return mBPM;
    }


    @Override
    public void setBPM(float bpm) {
        mBPM = bpm;
    }

    @Override
    public String toJson() {
        // Writes every non-transient instance field, including mBPM and mSourceId under their
        // field names.
        return gson.toJson(this);
    }

    @Override
    public void fromJson(String json) {
        // Parses into a temporary instance and copies its fields into this one. BPM is not copied,
        // so this object keeps its current BPM, and the cached readable duration stays as it was.
        VimeoVideo video = gson.fromJson(json, VimeoVideo.class);
        mUri = video.getDataId();
        mName = video.getTrackName();
        mPrivacy = video.getPrivacy();
        mPictures = video.getPictures();
        mDuration = video.getDuration();
        mSourceId = video.getSourceId();
        mCanBeRecorded = video.canBeRecorded();
    }

    public boolean canBeRecorded() {
        return mCanBeRecorded;
    }

    public void setCanBeRecorded(boolean value) {
        mCanBeRecorded = value;
    }

    @Override
    public String getDataId() {
        return mUri;
    }

    @Override
    public int getSourceId() {
        return mSourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    @Override
    public int getDataType() {
        return DataTypes.VIMEO_TRACK;
    }

    @Override
    public String getCover(int width, int height) {
        return mPictures != null ? mPictures.getCover(width, height) : null;
    }

    public void setPrivacy(VimeoVideoPrivacy privacy) {
        mPrivacy = privacy;
    }

    public VimeoPictures getPictures() {
        return mPictures;
    }

    public void setPictures(VimeoPictures pictures) {
        mPictures = pictures;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
