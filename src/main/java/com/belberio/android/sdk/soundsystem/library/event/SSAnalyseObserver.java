package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the main listener interface for receiving Analyse events.
 *
 * The class that is interested in processing events implement this interface, and the object
 * created with that class is registered with a component. When the event occurs that object's
 * appropriate event method is invoked.
 */
public interface SSAnalyseObserver {

    /**
     * This sub-interface {@link SSAnalyseObserver} is the listener interface for receiving
     * Loudness events. The class that is interested in processing a Loudness events implements
     * this interface using methods, and the object created with that class is registered
     * with a component. When the event occurs, the appropriate method is invoked.
     */
    interface Loudness {

        /**
         * Called when the Loudness computation is ready to play.
         *
         * The maximum loudness is this theoretical loudness : <code> 10*log10(32768*32768) </code>
         * which is the square of the highest amplitude that can be converted to an integer (16 bits - Signed)
         * This means that the loudness will match a dB-Full-Scale loudness.
         *
         *
         * @param rmsdBV   		The loudness value
         * @param sourceID The id of the source which finished the computation
         */
        void onComputationReadyToPlay(float rmsdBV, SSDeckController sourceID);
    }

    /**
     * Called when the BPM computation has started .
     *
     * @param sourceID 		The id of the source on which started the computation
     */
    void onComputationStarted(SSDeckController sourceID);

    /**
     * Called when an new BPM value is computed
     *
     * @param currentResult    partial BPM result. That value gets higher to precise over time.
     * @param sourceID The id of the source on which comes from the computed value
     */
    void onComputationComplete(float currentResult, SSDeckController sourceID);

}
