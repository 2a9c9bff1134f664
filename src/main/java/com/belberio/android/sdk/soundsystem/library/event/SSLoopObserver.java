package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This interface is a collection of interfaces which handle all Loop-associate
 * observer
 */

public interface SSLoopObserver {

    /**
     * The Sound Source listener associated to any loop paramters. Called when
     * one of listener loop parameter has changed value
     */
    interface Params {

        /**
         * Called when the loop in position has change
         *
         * @param loopInPosition
         *            New loop in position
         * @param sourceID
         *            The id of the source which changed
         */
        void onLoopInChanged(double loopInPosition, SSDeckController sourceID);

        /**
         * Called when the loop out position has change
         *
         * @param loopOutPosition
         *            New loop out position
         * @param sourceID
         *            The id of the source which changed
         */
        void onLoopOutChanged(double loopOutPosition, SSDeckController sourceID);

        /**
         * Called when the loop jump mode has changed
         *
         * @param loopJumpMode
         *            New loop jump mode
         * @param sourceID
         *            The id of the source which changed
         */
        void onLoopJumpModeChanged(int loopJumpMode, SSDeckController sourceID);
    }

    /**
     * The Sound Source listener associated to any loop length
     */
    interface Length {

        /**
         * Called when the loop length has changed value
         *
         * @param beatmatch
         *            The beatmatch value
         * @param sourceID
         *            The id of the source which changed
         */
        void onLoopStandardLengthChanged(int beatmatch,
                                         SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any loop state. Called when one
     * of listener loop state has changed value
     */
    interface State {

        /**
         * Called when the status of the Loop state has changed
         *
         * @param state
         *            State of the Loop filter
         * @param sourceID
         *            The id of the source which changed
         */
        void onLoopActiveChanged(boolean state, SSDeckController sourceID);

    }

}
