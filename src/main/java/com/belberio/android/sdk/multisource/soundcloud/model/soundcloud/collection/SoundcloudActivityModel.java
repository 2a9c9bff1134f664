/*
 * Pairs an activity type string with the track read from its "origin" object.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.google.gson.annotations.SerializedName;

public class SoundcloudActivityModel {
    @SerializedName("type")
    private String type;

    @SerializedName("origin")
    private SoundcloudTrack track;

    public SoundcloudTrack getTrack() {
        return track;
    }

    public boolean isTrackActivityType() {
        // True only for a non-null type starting with "track", so "track" and "track-repost" match
        // while "playlist" or null do not.
        return type != null && type.startsWith("track");
    }
}
