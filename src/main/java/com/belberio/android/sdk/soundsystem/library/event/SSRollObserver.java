package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This interface is a collection of interfaces which handle all roll-associate
 * observer
 */

public interface SSRollObserver {

    /**
     * The Sound Source listener associated to any roll paramters. Called when
     * one of listener roll parameters has changed value
     */
    interface Params {

        /**
         * Called when the roll in position has change
         *
         * @param rollInPosition
         *            New roll in position
         * @param sourceID
         *            The id of the source which changed
         */
        void onRollInChanged(double rollInPosition, SSDeckController sourceID);

        /**
         * Called when the roll out position has change
         *
         * @param rollOutPosition
         *            New roll out position
         * @param sourceID
         *            The id of the source which changed
         */
        void onRollOutChanged(double rollOutPosition, SSDeckController sourceID);
    }

    /**
     * The Sound Source listener associated to any roll length
     */
    interface Length {

        /**
         * Called when the roll length has changed value
         *
         * @param beatmatch
         *            The beatmatch value
         * @param sourceID
         *            The id of the source which changed
         */
        void onRollBPMRatio(int beatmatch, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any roll state. Called when one
     * of listener roll state has changed value
     */
    interface State {

        /**
         * Called when the status of the Roll state has changed
         *
         * @param state
         *            State of the Roll filter
         * @param sourceID
         *            The id of the source which changed
         */
        void onRollActiveChanged(boolean state, SSDeckController sourceID);

    }

}
