package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Flanger observer
 */

public interface SSFlangerObserver {

    /**
     * The Sound Source listener associated to any Flanger params. Called when one of listener Flanger params has changed value
     */
    interface Params {

        /**
         * Called when the Flanger delay value has changed
         * @param delay New Flanger delay value
         * @param sourceID The id of the source which changed
         */
        void onFlangerDelayChanged(float delay, SSDeckController sourceID);

        /**
         * Called when the Flanger depth value has changed
         * @param depth New Flanger depth value
         * @param sourceID The id of the source which changed
         */
        void onFlangerDepthChanged(float depth, SSDeckController sourceID);

        /**
         * Called when the Flanger dry wet value has changed
         * @param dryWet New Flanger dry wet value
         * @param sourceID The id of the source which changed
         */
        void onFlangerDryWetChanged(float dryWet, SSDeckController sourceID);

        /**
         * Called when the Flanger speed value has changed
         * @param speed New Flanger speed value
         * @param sourceID The id of the source which changed
         */
        void onFlangerSpeedChanged(float speed, SSDeckController sourceID);

    }

    /**
     * The Sound Source UI Params listener associated to any Flanger params. Called when one of listener Flanger params has changed value
     */
    interface UiParams {

        /**
         * Called when an Flanger filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onFlangerXAndYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any Flanger state. Called when one of listener Flanger state has changed value
     */
    interface State {

        /**
         * Called when the status of the Flanger state has changed
         * @param flangerState State of the Flanger filter
         * @param sourceID The id of the source which changed
         */
        void onFlangerActiveChanged(boolean flangerState, SSDeckController sourceID);

    }

}
