/*
 * Stores four strings read from the keys play, checkpoint, pause and stop, one per playback event.
 * Each is returned as parsed, or null when its key is missing.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.google.gson.annotations.SerializedName;

public class SoundcloudTrackMediaBeacons {

    @SerializedName("play")
    private String play;

    @SerializedName("checkpoint")
    private String checkpoint;

    @SerializedName("pause")
    private String pause;

    @SerializedName("stop")
    private String stop;

    public SoundcloudTrackMediaBeacons() {

    }

    public String getCheckpoint() {
        return checkpoint;
    }

    public String getPause() {
        return pause;
    }

    public String getPlay() {
        return play;
    }

    public String getStop() {
        return stop;
    }
}
