package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving CvTKFilter observer
 */

public interface SSCvTKFilterObserver {

    /**
     * The Sound Source UI Params listener associated to any CvTKFilter params. Called when one of listener CvTKFilter params has changed value
     */
    interface UiParams {

        /**
         * Called when an CvTKFilter filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onCvTKFilterXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any CvTKFilter state. Called when one of listener CvTKFilter state has changed value
     */
    interface State {

        /**
         * Called when the status of the CvTKFilter state has changed
         * @param CvTKFilterState State of the CvTKFilter filter
         * @param sourceID The id of the source which changed
         */
        void onCvTKFilterActiveChanged(boolean CvTKFilterState, SSDeckController sourceID);

    }

}
