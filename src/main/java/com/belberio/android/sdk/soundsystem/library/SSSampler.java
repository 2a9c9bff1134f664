package com.belberio.android.sdk.soundsystem.library;

import com.belberio.android.sdk.soundsystem.library.event.SSSamplerObserver;
import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;

/**
 * Handle a SoundSystem sampler.
 * <p/>
 * This class is used to trigged samples on a {@link com.belberio.android.sdk.soundsystem.library.SSTurntableInterface}
 *
 * @see com.belberio.android.sdk.soundsystem.library.SSTurntableInterface
 */
public class SSSampler implements SSSamplerObserver.PreparationListener {
    // Attributes
    /**
     * The sampler id.
     */
    private int mSamplerId;
    /**
     * True if the sampler has been successfully prepared.
     */
    private boolean isPrepared;
    /**
     * True if the sampler is in preparation.
     */
    private boolean isPreparing;

    // Constructor
    /**
     * Create a new instance of {@link com.belberio.android.sdk.soundsystem.library.SSSampler} to handle
     * a SoundSystem sampler.
     *
     * @param samplerId The sampler id.
     */
    public SSSampler(int samplerId) {
        // Save sampler id
        mSamplerId = samplerId;

        // Set preparing status
        isPrepared = false;
        isPreparing = false;

        // Add preparation listener into controller
        SSTurntableInterface controller = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        // The sampler always listens on the first turntable controller, so one must exist before
        // any sampler is built; preparation results arrive through the callbacks below.
        controller.addSamplerPreparationObserver(this);
    }

    // Public methods

    /**
     * Set sampler fader.
     *
     * @param faderValue float in [0, 1]
     */
    public void setSamplerFader(float faderValue) {
        // Calls made before preparation succeeds are dropped without notice, so a fader set too
        // early is lost rather than queued.
        if (isPrepared)
            JNISoundSystemInterface.setSamplerFader(mSamplerId, faderValue);
    }

    /**
     * Get sampler fader value.
     *
     * @return sampler fader value
     */
    public float getSamplerFader() {
        // Reported when the sampler is not prepared, so callers see full level until the native
        // value can be read.
        float value = 1.0f;

        if (isPrepared)
            value = JNISoundSystemInterface.getSamplerFader(mSamplerId);

        return value;
    }

    /**
     * Play the sample specified in data model.
     *
     * @param sampleId The sample id.
     */
    public void playSample(int sampleId) {
        // Ignored until preparation has succeeded; after a failed preparation every call is a
        // no-op until a later success.
        if (isPrepared)
            JNISoundSystemInterface.playSample(mSamplerId, sampleId);
    }

    /**
     * Attach the crossfader to the current sampler.
     *
     * @param attach If true, crossfader will be attached to the current sampler.
     */
    public void attachCrossfader(boolean attach) {
        if (isPrepared)
            JNISoundSystemInterface.attachCrossfader(mSamplerId, attach);
    }

    /**
     * Notify that the sampler has been correctly initialized.
     */
    @Override
    public boolean onSamplerPreparationSucceeded() {
        // Returning true reports the notification as handled; the sampler only becomes usable from
        // here on.
        isPrepared = true;
        isPreparing = false;

        return true;
    }

    /**
     * Notify that the sampler has not been correctly initialized.
     */
    @Override
    public boolean onSamplerPreparationFailed() {
        // A failure also clears a previous success, so a sampler that was prepared stops
        // forwarding calls.
        isPrepared = false;
        isPreparing = false;

        return true;
    }
}
