/*
 * Track data item with name, artist, album, duration, a settable BPM, and conversion to and from a
 * JSON string.
 */
package com.sdk.android.djit.datamodels;

public interface Track extends Data {

    String getTrackName();

    String getTrackArtist();

    String getTrackAlbum();

    long getTrackDuration();

    void setBPM(float bpm);

    float getBPM();

    String getTrackReadableDuration();

    String toJson();

    void fromJson(String json);

}
