package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Resonator observer
 */

public interface SSResonatorObserver {

    /**
     * The Sound Source listener associated to any Resonator params. Called when one of listener Resonator params has changed value
     */
    interface Params {

        /**
         * Called when the Resonator delay value has changed
         * @param delayMS New Resonator delay value in milliseconds
         * @param sourceID The id of the source which changed
         */
        void onResonatorDelayMSChanged(float delayMS, SSDeckController sourceID);

        /**
         * Called when the Resonator dry wet value has changed
         * @param dryWet New Resonator dry wet value
         * @param sourceID The id of the source which changed
         */
        void onResonatorDryWetChanged(float dryWet, SSDeckController sourceID);

    }

    /**
     * The Sound Source UI Params listener associated to any Resonator params. Called when one of listener Resonator params has changed value
     */
    interface UiParams {

        /**
         * Called when an Resonator filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onResonatorXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any Resonator state. Called when one of listener Resonator state has changed value
     */
    interface State {

        /**
         * Called when the status of the Resonator state has changed
         * @param resonatorState State of the Resonator filter
         * @param sourceID The id of the source which changed
         */
        void onResonatorActiveChanged(boolean resonatorState, SSDeckController sourceID);

    }

}
