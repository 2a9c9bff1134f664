package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Reverb observer
 */

public interface SSReverbObserver {

    /**
     * The Sound Source listener associated to any Reverb params. Called when one of listener Reverb params has changed value
     */
    interface Params {

        /**
         * Called when the Reverb dry wet value has changed
         * @param dryWet New Reverb dry wet value
         * @param sourceID The id of the source which changed
         */
        void onReverbDryWetChanged(float dryWet, SSDeckController sourceID);

        /**
         * Called when the Reverb RVT value has changed
         * @param RVT New Reverb RVT value
         * @param sourceID The id of the source which changed
         */
        void onReverbRVTChanged(float RVT, SSDeckController sourceID);

    }

    /**
     * The Sound Source UI Params listener associated to any Reverb params. Called when one of listener Reverb params has changed value
     */
    interface UiParams {

        /**
         * Called when an Reverb filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onReverbXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any Reverb state. Called when one of listener Reverb state has changed value
     */
    interface State {

        /**
         * Called when the status of the Reverb state has changed
         * @param reverbState State of the Reverb filter
         * @param sourceID The id of the source which changed
         */
        void onReverbActiveChanged(boolean reverbState, SSDeckController sourceID);

    }

}
