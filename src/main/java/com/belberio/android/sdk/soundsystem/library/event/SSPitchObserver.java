package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * Listener for pitch events, split in two. Params reports the pitch mode as an int, and State
 * reports the pitch value as a float. Both pass the deck controller, so one implementation can
 * serve several decks.
 */
public interface SSPitchObserver {

    /**
     * The Sound Source listener associated to any Pitch params. Called when one of listener Pitch params has changed value
     */
    interface Params {

        /**
         * Called when the type of pitch has changed
         *
         * @param pitchMode Pitch type
         * @param sourceID       The id of the source which changed the pitch mode
         */
        void onPitchModeChanged(int pitchMode, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any Pitch state. Called when one of listener Pitch state has changed value
     */
    interface State {

        /**
         * Called when the value of the track pitch has changed
         *
         * @param pitch Pitch value
         * @param sourceID   The id of the source which has changed
         */
        void onPitchChanged(float pitch, SSDeckController sourceID);
    }
}
