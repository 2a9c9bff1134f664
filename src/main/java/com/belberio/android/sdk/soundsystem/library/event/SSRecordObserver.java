package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;

/**
 * This interface handles all record-associate observer
 */

public interface SSRecordObserver {


    /**
     * Record is starting
     *
     * @param name
     *            File name use to record the sound
     * @param sourceID
     *            The id of the source which changed
     */
    void onRecordingStart(String name, SSTurntableController sourceID);

    /**
     * Record is stoping
     *
     * @param sourceID
     *            The id of the source which changed
     */
    void onRecordingStop(SSTurntableController sourceID);

}
