/*
 * Declares the native sampler operations, each addressed by a sampler index, and routes the three
 * callbacks to a single listener held in a static field. SSSampler installs itself as that
 * listener in its constructor. Until then, or while the field is null, callbacks are dropped
 * silently.
 */
package com.belberio.android.sdk.soundsystem.library.sampler;

class NativeSSSampler {
    private static final String TAG = "NativeSSSampler";

    /**
     * Holds one listener at a time; each setNativeListener call replaces the previous one.
     */
    private static NativeSSSamplerListener mNativeListener = null;

    static void setNativeListener(NativeSSSamplerListener nativeListener) {
        mNativeListener = nativeListener;
    }

    protected static native float native_get_sampler_fader(int samplerIndex);

    /**
     * The path array and nbSamples are passed separately; nothing here checks that they agree.
     */
    protected static native void
    native_load_samples(int samplerIdentifier, String absolutePath[], int nbSamples);

    protected static native void native_play_sample(int samplerIndex, int sampleId);

    protected static native void native_set_sampler_fader(int samplerIndex, float sampleFader);

    //region native callbacks

    private static void onSamplerFaderChanged(final int samplerIdentifier, final float fader) {
        if (mNativeListener != null) {
            mNativeListener.onSamplerFaderChanged(samplerIdentifier, fader);
        }
    }

    private static void onSamplerPreparationFailed(final int samplerIdentifier, int errorCode) {
        if (mNativeListener != null) {
            mNativeListener.onSamplerPreparationFailed(samplerIdentifier, errorCode);
        }
    }

    private static void onSamplerPreparationSucceeded(final int samplerIdentifier) {
        if (mNativeListener != null) {
            mNativeListener.onSamplerPreparationSucceeded(samplerIdentifier);
        }
    }
    //endregion
}
