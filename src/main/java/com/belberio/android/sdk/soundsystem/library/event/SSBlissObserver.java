package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Bliss observer
 */

public interface SSBlissObserver {

    /**
     * The Sound Source listener associated to any Bliss params. Called when one of listener Bliss params has changed value
     */
    interface Params {

        /**
         * Called when the Bliss filter frequency value has changed
         * @param frequency New Bliss frequency value
         * @param sourceID The id of the source which changed
         */
        void onBlissFrequencyChanged(float frequency, SSDeckController sourceID);


        /**
         * Called when the Bliss filter gain value has changed
         * @param gain New Bliss gain value
         * @param sourceID The id of the source which changed
         */
        void onBlissGainChanged(float gain, SSDeckController sourceID);

    }

    /**
     * The Sound Source UI Params listener associated to any Bliss params. Called when one of listener Bliss params has changed value
     */
    interface UiParams {

        /**
         * Called when an Bliss filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onBlissXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any Bliss state. Called when one of listener Bliss state has changed value
     */
    interface State {

        /**
         * Called when the status of the Bliss state has changed
         * @param blissState State of the Bliss filter
         * @param sourceID The id of the source which changed
         */
        void onBlissActiveChanged(boolean blissState, SSDeckController sourceID);
    }
}
