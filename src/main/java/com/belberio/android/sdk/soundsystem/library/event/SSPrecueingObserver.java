package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;

/**
 * Listener for precueing events. Unlike the deck observers, these callbacks pass the
 * SSTurntableController as the source, not an SSDeckController. When a callback concerns a single
 * deck, as onPrecueingRenderingStatusForDeckChanged does, that deck is given as a separate int id.
 * Params, Mode and State are separate nested interfaces, so a class can implement only the groups
 * it needs.
 */
public interface SSPrecueingObserver {

    /**
     * The Sound Source listener associated to any Precueing params. Called when one of listener Precueing params has changed value
     */
    interface Params {

        /**
         * Called when the gain of the PrecueingGainChanged has changed
         * @param precueingGain New PrecueingGainChanged value
         * @param sourceID The id of the source which changed
         */
        void onPrecueingGainChanged(float precueingGain, SSTurntableController sourceID);

        /**
         * Called when the mix value has changed
         * @param precueingMix New Precueing Mix value
         * @param sourceID The id of the source which changed
         */
        void onPrecueingMixChanged(float precueingMix, SSTurntableController sourceID);

    }

    /**
     * The Sound Source listener associated to any Precueing mode. Called when one of listener Precueing mode has changed value
     */
    interface Mode {

        /**
         * Called when the param Precueing mode has changed
         * @param precueingMode New Precueing mode
         * @param sourceID The id of the source which changed
         */
        void onPrecueingModeChanged(int precueingMode, SSTurntableController sourceID);

    }

    /**
     * The Sound Source listener associated to any Precueing state. Called when one of listener Precueing state has changed value
     */
    interface State {

        /**
         * Called when the status of the Precueing state has changed
         * @param activate State of the Precueing
         * @param sourceID The id of the source which changed
         */
        void onPrecueingRenderingStatusChanged(boolean activate, SSTurntableController sourceID);

        /**
         * Called when the status of the Precueing state has changed
         * @param activate State of the Precueing
         * @param IdForDeck The id of the deck which changed
         * @param sourceID The id of the source which changed
         */
        void onPrecueingRenderingStatusForDeckChanged(boolean activate, int IdForDeck, SSTurntableController sourceID);

    }

}
