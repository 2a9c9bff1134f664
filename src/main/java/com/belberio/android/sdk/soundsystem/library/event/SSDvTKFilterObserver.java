package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving DvTKFilter observer
 */

public interface SSDvTKFilterObserver {

    /**
     * The Sound Source UI Params listener associated to any DvTKFilter params. Called when one of listener DvTKFilter params has changed value
     */
    interface UiParams {

        /**
         * Called when an DvTKFilter filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onDvTKFilterXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any DvTKFilter state. Called when one of listener DvTKFilter state has changed value
     */
    interface State {

        /**
         * Called when the status of the DvTKFilter state has changed
         * @param DvTKFilterState State of the DvTKFilter filter
         * @param sourceID The id of the source which changed
         */
        void onDvTKFilterActiveChanged(boolean DvTKFilterState, SSDeckController sourceID);

    }

}
