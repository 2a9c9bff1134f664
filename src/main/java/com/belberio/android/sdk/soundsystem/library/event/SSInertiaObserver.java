package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Inertia observer
 */

public interface SSInertiaObserver {

    /**
     * Called when the inertia has ended its action
     * @param sourceID The id of the source which changed
     */
    void onEndOfInertia(SSDeckController sourceID);

}
