package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the main listener interface for receiving Double Flip events.
 *
 */
public interface SSDoubleFlipObserver {

    /**
     * Called when a Double Flip effect is activated/deactivated
     *
     * @param isActivated Is the Double Flip effect is activated.
     * @param sourceID    The id of the SSDataSource which call this method
     */
    void onDoubleFlipActiveChanged(boolean isActivated, SSDeckController sourceID);
}
