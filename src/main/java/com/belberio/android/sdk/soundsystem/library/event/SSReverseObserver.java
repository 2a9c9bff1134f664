package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * The Sound Source listener associated to any reverse state
 */
public interface SSReverseObserver {

    /**
     * Called when the status of the reverse state has changed
     *
     * @param reverseState State of the reverse
     * @param sourceID     The id of the source which changed
     */
    void onReverseActiveChanged(boolean reverseState, SSDeckController sourceID);
}
