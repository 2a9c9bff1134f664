package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Cue observer
 */

public interface SSCueObserver {

    /**
     * The Sound Source listener associated to any Cue params. Called when one of listener Cue params has changed value
     */
    interface Mode {

        /**
         * Called when the Cue jump mode has changed
         * @param cueIndex Index of the cue whose jump mode changed
         * @param sourceID The id of the source which changed
         */
        void onCueJumpModeChanged(int cueIndex, SSDeckController sourceID);

        /**
         * Called when the Cue mode has changed
         * @param cueIndex Index of the cue whose mode changed
         * @param sourceID The id of the source which changed
         */
        void onCueModeChanged(int cueIndex, SSDeckController sourceID);

    }

    /**
     * The Sound Source Listener interface for receiving State CUE events. The
     * class that is interested in processing a state CUE events implements this
     * interface using methods, and the object created with that class is
     * registered with a component. When the event occurs, the appropriate
     * method is invoked.
     *
     */
    interface State {

        /**
         * Called when the cue point for a cue index is set
         *
         * @param cueIndex
         *            The index of cue point
         * @param sourceID
         *            The id of the source which changed
         */
        void onCuePointForCueIndexChanged(int cueIndex, SSDeckController sourceID);

        /**
         * Called when user pressed on Cue while playing
         *
         * @param cueIndex
         *            The index of cue point pressed
         * @param sourceID
         *            The id of the source which changed
         */
        void onCuePressChanged(int cueIndex, SSDeckController sourceID);
    }

}
