package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Echo observer
 */

public interface SSEchoObserver {

    /**
     * The Sound Source listener associated to any Echo params. Called when one of listener Echo params has changed value
     */
    interface Params {

        /**
         * Called when the Echo amount value has changed
         * @param echoAmount New Echo amount value
         * @param sourceID The id of the source which changed
         */
        void onEchoAmountChanged(float echoAmount, SSDeckController sourceID);

        /**
         * Called when the Echo delay value has changed
         * @param echoDelayRatio New Echo delay ratio value
         * @param sourceID The id of the source which changed
         */
        void onEchoDelayRatioChanged(float echoDelayRatio, SSDeckController sourceID);

    }

    /**
     * The Sound Source UI Params listener associated to any Echo params. Called when one of listener Echo params has changed value
     */
    interface UiParams {

        /**
         * Called when an Echo filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onEchoXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any Echo state. Called when one of listener Echo state has changed value
     */
    interface State {

        /**
         * Called when the status of the Echo state has changed
         * @param echoState State of the Echo filter
         * @param sourceID The id of the source which changed
         */
        void onEchoActiveChanged(boolean echoState, SSDeckController sourceID);
    }
}
