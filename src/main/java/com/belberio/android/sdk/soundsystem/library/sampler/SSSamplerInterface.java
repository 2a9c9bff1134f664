/*
 * The operations a sampler handle offers callers, implemented by SSSamplerController for its own
 * sampler id.
 */
package com.belberio.android.sdk.soundsystem.library.sampler;

public interface SSSamplerInterface {

    float getSamplerFader();
    void playSample(int sampleIndex);

    /**
     * Change the fader value of the sampler.
     */
    void setSamplerFader(float sampleFader);
}
