package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the main listener interface for receiving Playing Status events.
 *
 * The class that is interested in processing events implement this interface, and the object
 * created with that class is registered with a component. When the event occurs that object's
 * appropriate event method is invoked.
 *
 */
public abstract interface SSPlayingStatusObserver {

    /**
     * Called when the play or pause status change.
     *
     * @param isPlaying
     *            if the sound source is currently playing
     * @param sourceID
     *            The id of the SSDataSource which call this method
     */
    void onPlayingStatusDidChange(boolean isPlaying, SSDeckController sourceID);

    /**
     * Called when the current audio file arrive to its end.
     *
     * Please note that it will only be called when there is a audio file was
     * set.
     *
     * @param sourceID
     *            The id of the SSDataSource which call this method
     */
    void onEndOfMusic(SSDeckController sourceID);

}
