package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Gain observer
 */

public interface SSGainObserver {

    /**
     * Called when the gain value has changed
     * @param gainValue New gain value
     * @param gainOffset The value on the gain knob
     * @param sourceID The id of the source which changed
     */
    void onGainChanged(float gainValue, float gainOffset, SSDeckController sourceID);

}
