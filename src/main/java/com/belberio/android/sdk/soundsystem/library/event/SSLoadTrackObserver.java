package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 *
 * This is the listener interface for receiving Load track events. The class
 * that is interested in processing a Load track events implements this
 * interface, and the object created with that class is registered with a
 * component. When the event occurs, the appropriate method is invoked.
 *
 */

public interface SSLoadTrackObserver {

    /**
     * Called when the track on deck has been loaded
     *
     * @param isLoaded
     *            State of the player deck
     * @param sourceID
     *            The deck controller which changed
     */
    void onTrackLoaded(boolean isLoaded, SSDeckController sourceID);

    /**
     * Called when the track on deck has been unloaded
     *
     * @param isUnloaded
     *            State of the player deck
     * @param sourceID
     *            The deck controller which changed
     */
    void onTrackUnloaded(boolean isUnloaded, SSDeckController sourceID);

    /**
     * Called when a reading error has occurred
     *
     * @param turntable
     *            the deck controller which changed
     * @param codeError
     *            error code
     * @param warpMarkPath
     *            full path of the warp mark file (empty string if not used)
     * @param details
     *            additional information
     */
    void onTrackLoadFailed(SSDeckController turntable, int codeError, String warpMarkPath, String details);
}
