package com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist;

import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A track of a playlist of the playlist multisource (source 10). It wraps a track of another
 * source (its origin): the origin's source id, data type, class and JSON are kept so that
 * DjitTrackBuilder.fromDjitTrack rebuilds it; what the lists show is read from the origin.
 */
public class DjitTrack implements Track {

    private long playlistId;
    private long itemId;
    private int originTrackSourceId;
    private int originTrackDataType;
    private String originTrackClass;
    private String originTrackJson;
    private int sourceId;
    private transient Track origin;

    public DjitTrack() {
    }

    DjitTrack(long playlistId, long itemId, int originTrackSourceId, int originTrackDataType,
              String originTrackClass, String originTrackJson, int sourceId) {
        this.playlistId = playlistId;
        this.itemId = itemId;
        this.originTrackSourceId = originTrackSourceId;
        this.originTrackDataType = originTrackDataType;
        this.originTrackClass = originTrackClass;
        this.originTrackJson = originTrackJson;
        this.sourceId = sourceId;
        this.origin = DjitTrackBuilder.rebuild(this);
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public long getItemId() {
        return itemId;
    }

    public int getOriginTrackSourceId() {
        return originTrackSourceId;
    }

    public int getOriginTrackDataType() {
        return originTrackDataType;
    }

    String getOriginTrackClass() {
        return originTrackClass;
    }

    String getOriginTrackJson() {
        return originTrackJson;
    }

    @Override
    public String getTrackName() {
        return origin == null ? null : origin.getTrackName();
    }

    @Override
    public String getTrackArtist() {
        return origin == null ? null : origin.getTrackArtist();
    }

    @Override
    public String getTrackAlbum() {
        return origin == null ? null : origin.getTrackAlbum();
    }

    @Override
    public long getTrackDuration() {
        return origin == null ? 0 : origin.getTrackDuration();
    }

    @Override
    public void setBPM(float bpm) {
        if (origin != null) {
            origin.setBPM(bpm);
        }
    }

    @Override
    public float getBPM() {
        return origin == null ? 0 : origin.getBPM();
    }

    @Override
    public String getTrackReadableDuration() {
        return origin == null ? null : origin.getTrackReadableDuration();
    }

    @Override
    public String getCover(int width, int height) {
        return origin == null ? null : origin.getCover(width, height);
    }

    @Override
    public int getDataType() {
        return DataTypes.DJIT_TRACK;
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String getDataId() {
        return String.valueOf(itemId);
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("playlistId", playlistId);
            json.put("itemId", itemId);
            json.put("originTrackSourceId", originTrackSourceId);
            json.put("originTrackDataType", originTrackDataType);
            json.put("originTrackClass", originTrackClass);
            json.put("originTrackJson", originTrackJson);
            json.put("sourceId", sourceId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public void fromJson(String json) {
        try {
            JSONObject state = new JSONObject(json);
            playlistId = state.getLong("playlistId");
            itemId = state.getLong("itemId");
            originTrackSourceId = state.getInt("originTrackSourceId");
            originTrackDataType = state.getInt("originTrackDataType");
            originTrackClass = state.getString("originTrackClass");
            originTrackJson = state.getString("originTrackJson");
            sourceId = state.getInt("sourceId");
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot load DjitTrack from json : " + json);
        }
        origin = DjitTrackBuilder.rebuild(this);
    }
}
