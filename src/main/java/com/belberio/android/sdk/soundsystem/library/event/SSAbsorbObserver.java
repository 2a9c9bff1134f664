package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Absorb observer
 */
public interface SSAbsorbObserver {

    /**
     * The Sound Source listener associated to any absorb params. Called when one of listener absorb params has changed value
     */
    interface Params {

        /**
         * Called when the absorb low cut gain value has changed
         * @param lowCutGain New absorb low cut value
         * @param sourceID The id of the source which changed
         */
        void onAbsorbLHFreqChanged(float lowCutGain, SSDeckController sourceID);

    }

    /**
     * The Sound Source listener associated to any absorb state
     */
    interface State {

        /**
         * Called when the status of the absorb Active state has changed
         * @param absorbActive State of the absorb
         * @param sourceID The id of the source which changed
         */
        void onAbsorbActiveChanged(boolean absorbActive, SSDeckController sourceID);

        /**
         * Called when the status of the absorb auto sequence state has changed
         * @param autoSeqAbsorb State of the Auto Sequential absorb
         * @param sourceID The id of the source which changed
         */
        void onAbsorbAutoSequenceActiveChanged(boolean autoSeqAbsorb, SSDeckController sourceID);

    }

}
