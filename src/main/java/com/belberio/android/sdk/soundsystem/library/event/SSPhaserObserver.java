package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Phaser observer
 */

public interface SSPhaserObserver {

    /**
     * The Sound Source listener associated to any Phaser params. Called when one of listener Phaser params has changed value
     */
    interface Params {

        /**
         * Called when the Phaser dry wet value has changed
         * @param dryWet New Phaser dry wet value
         * @param sourceID The id of the source which changed
         */
        void onPhaserDryWetChanged(float dryWet, SSDeckController sourceID);

        /**
         * Called when the Phaser frequency value has changed
         * @param frequency New Phaser frequency value
         * @param sourceID The id of the source which changed
         */
        void onPhaserFrequencyChanged(float frequency, SSDeckController sourceID);

    }

    /**
     * The Sound Source UI Params listener associated to any Phaser params. Called when one of listener Phaser params has changed value
     */
    interface UiParams {

        /**
         * Called when an Phaser filter listening X & Y value has changed
         * @param x New filter X value
         * @param y New filter Y value
         * @param sourceID The id of the source which changed
         */
        void onPhaserXandYChanged(float x, float y, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any Phaser state. Called when one of listener Phaser state has changed value
     */
    interface State {

        /**
         * Called when the status of the Phaser state has changed
         * @param phaserState State of the Phaser filter
         * @param sourceID The id of the source which changed
         */
        void onPhaserActiveChanged(boolean phaserState, SSDeckController sourceID);

    }

}
