/*
 * Holds the two parts of a track media response: beacon strings keyed by playback event, and a set
 * of stream URLs. Either part is null when its key is absent.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.google.gson.annotations.SerializedName;

public class SoundcloudTrackMedia {

    @SerializedName("beacons")
    private SoundcloudTrackMediaBeacons beacons;

    @SerializedName("media")
    private SoundcloudTrackMediaUrlDownload media;

    public SoundcloudTrackMedia() {

    }

    public SoundcloudTrackMediaBeacons getBeacons() {
        return beacons;
    }

    public SoundcloudTrackMediaUrlDownload getMedia() {
        return media;
    }
}
