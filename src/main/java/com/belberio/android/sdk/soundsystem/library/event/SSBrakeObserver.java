package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Brake observer
 */
public interface SSBrakeObserver {

    /**
     * Called when the status of the brake out has changed
     *
     * @param isActivated: State of the brake out
     * @param sourceID    : The id of the source which changed
     */
    void onBrakeOutStateChanged(boolean isActivated, SSDeckController sourceID);
}
