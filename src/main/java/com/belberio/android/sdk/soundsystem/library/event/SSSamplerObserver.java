package com.belberio.android.sdk.soundsystem.library.event;

/**
 * Sampler listeners identify a channel by an int id only, with no controller object.
 */
public interface SSSamplerObserver {

    /**
     * The boolean return reports whether the listener handled the volume change.
     */
    interface FaderListener {

        /**
         * Called when the volume change on a channel of the sampler
         *
         * @param channelId
         *            the channel id which called this method
         * @param volume
         *            the new volume of the channel
         * @return true if handled / false if not
         */
        boolean onSamplerFaderChanged(int channelId, float volume);
    }

    /**
     * Preparation ends in a success callback or a failure callback, and a failure carries an int
     * error code. Each returns true if the listener handled it.
     */
    interface PreparationListener {

        /**
         * Called when the sampler successfully prepared the channel id
         *
         * @param channelId
         *            the channel id which called this method
         * @return true if handled / false if not
         */
        boolean onSamplerPreparationSucceeded(int channelId);

        /**
         * Called when the sampler failed to prepare the channel id
         *
         * @param channelId
         *            the channel id which called this method
         * @param ssSamplerControllerError
         *            possible errors
         * @return true if handled / false if not
         */
        boolean onSamplerPreparationFailed(int channelId,
                                           int ssSamplerControllerError);
    }

}
