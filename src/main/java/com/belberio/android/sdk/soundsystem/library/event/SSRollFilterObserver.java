package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This interface is a collection of interfaces which handle RollFilter
 * observers
 */

public interface SSRollFilterObserver {

    /**
     * The Sound Source listener associated to any rollFilter length
     */
    interface Length {

        /**
         * Called when the RollFilter param value has changed
         *
         * @param beatmatch
         *            Current RollFilter param
         * @param sourceID
         *            Id of the source which changed its RollFilter param
         */
        void onRollFilterBPMRatio(int beatmatch, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any rollFilter state. Called when
     * one of listener rollFilter state has changed value
     */
    interface State {

        /**
         * Called when the status of the Roll Filter state has changed
         *
         * @param state
         *            State of the Roll Filter
         * @param sourceID
         *            The id of the source which changed
         */
        void onRollFilterActiveChanged(boolean state, SSDeckController sourceID);

    }

}
