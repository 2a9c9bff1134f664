package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Manual Correction observer
 */
public interface SSManualCorrectionObserver {

    /**
     * Called when the manual apply tap correction has an issue
     * @param errorCode the error code
     * @param sourceID The id of the source which changed
     */
    void onManualAnalyzeCorrectorTapFailed(int errorCode, SSDeckController sourceID);
}
