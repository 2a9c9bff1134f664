package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Fader observer
 */

public interface SSFaderObserver {

    /**
     * Called when the fader value has changed
     * @param faderValue New fader value
     * @param sourceID The id of the source which changed
     */
    void onFaderChanged(float faderValue, SSDeckController sourceID);

}
