/*
 * Package-private pass-through that lets SSEncodingUtils use the inherited native start and cancel
 * calls, forwarding every argument unchanged.
 */
package com.belberio.android.sdk.soundsystem.library.lame;

class SSLame extends NativeSSLame {

    private static final String TAG = "SSLame";

    static boolean cancelEncodinfRecord(long identifier) {
        return native_cancel_encoding_record(identifier);
    }

    static void startEncodingRecord(String srcPath, String destPath,
            final int numChannels, final int sampleRate, final int bitRate, final int mode, final int quality, final long identifier) {
        native_start_encoding_record(srcPath, destPath, numChannels, sampleRate, bitRate, mode, quality, identifier);
    }
}
