/*
 * Holds state for one selected track, a retry counter starting at zero, a pending flag and
 * callbacks; no code here changes them.
 */
package com.renvoza.core.fragments.streaming.soundcloud;

import com.sdk.android.djit.datamodels.Track;

public class SoundcloudFreeTrackTracker {
    public static SoundcloudFreeTrackTracker instance;

    public Listener listener;
    public Track track;
    public int retryCount = 0;
    public boolean pending = false;

    public interface Listener {
        void onFreeTrackSelected(Track track);
        void onFreeTrackEnded();
    }
}
