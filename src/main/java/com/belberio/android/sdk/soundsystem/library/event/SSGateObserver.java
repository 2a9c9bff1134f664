package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Gate observer
 */

public interface SSGateObserver {

    /**
     * The Sound Source listener associated to any gate params. Called when one of listener Gate params has changed value
     */
    interface Params {

        /**
         * Called when the gate low gain value has changed
         * @param gateLowGain Gate low gain value
         * @param sourceID The id of the source which changed
         */
        void onGateLowGainChanged(float gateLowGain, SSDeckController sourceID);


        /**
         * Called when the gate interval mux value has changed
         * @param gateIntervalMux Gate interval mux value
         * @param sourceID The id of the source which changed
         */
        void onGateIntervalMuxChanged(float gateIntervalMux, SSDeckController sourceID);

    }

    /**
     * The Sound Source UI Params listener associated to any gate params. Called when one of listener Gate params has changed value
     */
    interface UiParams {

        /**
         * Called when an Gate filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onGateXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any gate states. Called when one of listener Gate state has changed value
     */
    interface State {

        /**
         * Called when the status of the Gate state has changed
         * @param gateState State of the Gate filter
         * @param sourceID The id of the source which changed
         */
        void onGateActiveChanged(boolean gateState, SSDeckController sourceID);

    }

}
