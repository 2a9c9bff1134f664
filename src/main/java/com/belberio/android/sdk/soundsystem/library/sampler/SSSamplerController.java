/*
 * A handle bound to one sampler id at construction. Its play and fader calls go through the
 * SSSampler reference set on subscription, and SSSampler delivers that sampler's events to its
 * callback manager. Before suscribeController, or after unsuscribeController, the reference is
 * null and those calls throw NullPointerException.
 */
package com.belberio.android.sdk.soundsystem.library.sampler;

import android.content.Context;

public class SSSamplerController implements SSSamplerInterface {
    private SSSamplerControllerCallbackManager mSSSamplerControllerCallbackManager;
    private SSSampler mSSSampler = null;

    /** the sampler id associated with the {@link SSSamplerController} */
    private int mSamplerId;

    public SSSamplerController(Context context, int samplerId) {
        mSamplerId = samplerId;

        mSSSamplerControllerCallbackManager = new SSSamplerControllerCallbackManager(context);
    }

    public SSSamplerControllerCallbackManager getSSSamplerControllerCallbackManager() {
        return mSSSamplerControllerCallbackManager;
    }

    @Override
    public float getSamplerFader() {
        return mSSSampler.getSamplerFader(mSamplerId);
    }

    /**
     * @return the sampler id
     */
    public int getSamplerId() {
        return mSamplerId;
    }

    @Override
    public void playSample(int sampleIndex) {
        mSSSampler.playSample(mSamplerId, sampleIndex);
    }

    void setInterface(SSSampler sSSampler) {
        mSSSampler = sSSampler;
    }

    @Override
    public void setSamplerFader(float sampleFader) {
        mSSSampler.setSamplerFader(mSamplerId, sampleFader);
    }
}
