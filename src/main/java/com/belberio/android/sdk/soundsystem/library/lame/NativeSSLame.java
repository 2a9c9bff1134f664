/*
 * Bridges Java to native encoding code through a start call and a cancel call, each job keyed by a
 * long identifier. The three static callbacks take the same identifier and pass each event
 * unchanged to SSEncodingUtils, which looks up the listener registered for that job.
 */
package com.belberio.android.sdk.soundsystem.library.lame;

class NativeSSLame {

    protected static native boolean native_cancel_encoding_record(long identifier);

    protected static native void native_start_encoding_record(String srcPath, String destPath,
            int numChannels, int sampleRate, int bitRate, int mode, int quality, final long identifier);

    public static void onEncodingCompleted(final long identifier) {
        SSEncodingUtils.onEncodingCompleted(identifier);
    }

    public static void onEncodingFailed(final long identifier, final int encodingErrorCode) {
        SSEncodingUtils.onEncodingFailed(identifier, encodingErrorCode);
    }

    public static void onEncodingProgressChanged(final long identifier, final float percentage) {
        SSEncodingUtils.onEncodingProgressChanged(identifier, percentage);
    }
}
