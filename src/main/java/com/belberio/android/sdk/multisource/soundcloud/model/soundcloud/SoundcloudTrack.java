/*
 * Maps one track between JSON and the Track interface: Gson fills the serialized fields, toJson
 * writes them back and fromJson copies them from a fresh parse into this instance. The artist
 * comes from the nested user, and the id comes from the urn or the numeric id. The readable
 * duration is computed once and cached. BPM and the cached duration are transient, so they live
 * only in memory and never reach the JSON.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.belberio.android.sdk.multisource.soundcloud.model.SoundcloudItem;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

public class SoundcloudTrack extends SoundcloudItem implements Track {

    /**
     * One shared Gson instance serves every track for both directions of conversion.
     */
    public static final Gson gson = new Gson();

    @SerializedName("urn")
    private String urn;

    @SerializedName("id")
    private String id;

    @SerializedName("user")
    private SoundcloudUser user;

    @SerializedName("title")
    private String trackName;

    @SerializedName("duration")
    private long duration;

    @SerializedName("artwork_url")
    private String cover;

    @SerializedName("media_href")
    private String mediaUrl;

    /**
     * Null until first asked for, then reused by getTrackReadableDuration.
     */
    private transient String readableDuration;
    /**
     * Set only through setBPM; 0 until then, and not kept when the track goes through JSON.
     */
    private transient float bpm;

    public SoundcloudTrack() {

    }

    private SoundcloudUser getUser() {
        return user;
    }

    @Override
    public void fromJson(String json) {
        // Parses into a separate instance first, then copies each serialized field, so this object
        // keeps its own source id, BPM and cached readable duration.
        SoundcloudTrack localTrack = gson.fromJson(json, SoundcloudTrack.class);

        this.id = localTrack.id;
        this.urn = localTrack.urn;
        // get the user for the artist
        this.user = localTrack.getUser();

        this.trackName = localTrack.trackName;

        this.duration = localTrack.duration;

        this.cover = localTrack.cover;

        this.mediaUrl = localTrack.mediaUrl;
    }

    @Override
    public float getBPM() {
        return bpm;
    }

    @Override
    public void setBPM(float bpm) {
        this.bpm = bpm;
    }

    @Override
    public String getCover(int width, int height) {
        return cover;
    }

    @Override
    public String getDataId() {
        if (urn != null) {
            return urn;
        } else {
            // id is a String here, so a track with id "123" and no urn gives
            // "soundcloud:tracks:123", and one with neither gives "soundcloud:tracks:null".
            return "soundcloud:tracks:" + id;
        }
    }

    @Override
    public int getDataType() {
        return DataTypes.SOUNDCLOUD_TRACK;
    }

    public String getId() {
        return id;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public String getTrackAlbum() {
        return null;
    }

    @Override
    public String getTrackArtist() {
        // The artist is the nested user's username; with no user in the JSON the artist is null.
        if (user != null) {
            return user.getName();
        }
        return null;
    }

    @Override
    public long getTrackDuration() {
        return duration;
    }

    @Override
    public String getTrackName() {
        return trackName;
    }

    @Override
    public String getTrackReadableDuration() {
        if (readableDuration == null) {
            // The long duration is cast to int before formatting, so only its low 32 bits are used
            // for values above Integer.MAX_VALUE.
            readableDuration = Tracks.buildReadableDuration((int) duration);
        }
        return readableDuration;
    }

    public String getUrn() {
        return urn;
    }

    @Override
    public String toJson() {
        // Writes only non-transient fields, giving the same JSON keys that fromJson reads back.
        return gson.toJson(this);
    }
}
