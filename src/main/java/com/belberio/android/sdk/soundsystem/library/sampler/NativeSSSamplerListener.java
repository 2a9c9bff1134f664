/*
 * Receives the three sampler events relayed by NativeSSSampler, each tagged with its sampler
 * index; SSSampler implements it.
 */
package com.belberio.android.sdk.soundsystem.library.sampler;

/**
 * Native listener for sampler callbacks
 */
interface NativeSSSamplerListener {

    void onSamplerFaderChanged(int samplerId, float fader);

    void onSamplerPreparationFailed(int samplerIdentifier, int errorCode);

    void onSamplerPreparationSucceeded(int samplerIdentifier);
}
