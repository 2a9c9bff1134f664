package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Scratch observer
 */
public interface SSScratchObserver {

    /**
     * The Sound Source listener associated to any scratch mode. Called when one of listener scratch mode has changed value
     */
    interface Mode {

        /**
         * Called when the param scratch mode has changed
         *
         * @param scratchMode Scratch mode
         * @param sourceID    The id of the source which changed
         */
        void onScratchModeChanged(int scratchMode, SSDeckController sourceID);
    }

    /**
     * The Sound Source listener associated to any scratch state. Called when one of listener scratch state has changed value
     */
    interface State {

        /**
         * Called when the status of the Scratch state has changed
         *
         * @param scratchActive State of the scratch
         * @param sourceID      The id of the source which changed
         */
        void onScratchActiveChanged(boolean scratchActive, SSDeckController sourceID);
    }

    /**
     * The Sound Source listener associated to any scratch params. Called when one of listener scratch params has changed value
     */
    interface Params {

        /**
         * Called when the Quick Start factor has changed
         *
         * @param quickStartFactor The factor value of the modified QuickStart factor
         * @param sourceID         The id of the source which changed
         */
        void onQuickStartFactorChanged(float quickStartFactor, SSDeckController sourceID);

        /**
         * Called when the Inertia factor has changed
         *
         * @param inertiaFactor The factor value of the modified Inertia factor
         * @param sourceID      The id of the source which changed
         */
        void onInertiaFactorChanged(float inertiaFactor, SSDeckController sourceID);

        /**
         * Called when the Scratch Smoothness factor has changed
         *
         * @param scratchSmoothnessFactor The factor value of the modified Scratch Smoothness factor
         * @param sourceID                The id of the source which changed
         */
        void onScratchSmoothnessFactorChanged(float scratchSmoothnessFactor, SSDeckController sourceID);
    }
}
