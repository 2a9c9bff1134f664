package com.belberio.android.sdk.soundsystem.library.event;

/**
 *
 * This interface is a collection of interfaces which handle turntables and
 * samplers connected to the cross fader
 *
 */

public interface SSCrossfaderSamplerObserver {

    /**
     * Listener interface to receive information about connected / disconnect to
     * cross fader
     */
    interface CrossfaderListener {

        /**
         * Called when a sampler is connected to the cross fader
         * @param samplerID
         *            ID of the connected sampler
         * @return true if handled / false if not
         */
        boolean onSamplerCrossfaderAttached(int samplerID);

        /**
         * Called when a sampler is disconnected from the cross fader
         * @param samplerID
         *            ID of the disconnected sampler
         * @return true if handled / false if not
         */
        boolean onSamplerCrossfaderDetached(int samplerID);
    }
}
