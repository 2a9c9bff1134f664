package com.renvoza.core.models;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.gson.Gson;
import com.sdk.android.djit.datamodels.Track;

/**
 * An audio file picked in the folder browser that the device's media library does not hold: a
 * track built from the file's own tags, played from its path.
 */
public class FakeLocalTrack implements Track {
    private String uri;
    private String title;
    private String artist;
    private String album;
    private String cover;
    private long duration;
    private float bpm;
    private int sourceId;

    public FakeLocalTrack(String uri, String title, String artist, String album, String cover) {
        this.uri = uri;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.cover = cover;
        this.duration = readDuration(uri);
    }

    private static long readDuration(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    @Override
    public int getDataType() {
        // a track of the device, like LocalTrack
        return 100;
    }

    @Override
    public String getCover(int width, int height) {
        return cover;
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
        return uri;
    }

    @Override
    public String getTrackName() {
        return title;
    }

    @Override
    public String getTrackArtist() {
        return artist;
    }

    @Override
    public String getTrackAlbum() {
        return album;
    }

    @Override
    public long getTrackDuration() {
        return duration;
    }

    @Override
    public void setBPM(float bpm) {
        this.bpm = bpm;
    }

    @Override
    public float getBPM() {
        return bpm;
    }

    @Override
    public String getTrackReadableDuration() {
        long seconds = duration / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public void fromJson(String json) {
        FakeLocalTrack read = new Gson().fromJson(json, FakeLocalTrack.class);
        uri = read.uri;
        title = read.title;
        artist = read.artist;
        album = read.album;
        cover = read.cover;
        duration = read.duration;
        bpm = read.bpm;
        sourceId = read.sourceId;
    }
}
