package com.belberio.android.sdk.soundsystem.library.event;

/**
 * The SSEncodingListener is called to notify a listener of the encoding process.
 */
public interface SSEncodingListener {

    /**
     * Updates the encoding progress status.
     * @param progress The progression of the encoding in range [0,1].
     */
    void onEncodingProgressChanged(float progress);

    /**
     * Called when the encoding process is completed.
     * @param codedData The result of the encoding.
     */
    void onEncodingCompleted(String codedData);

    /**
     * Called when the encoding process has failed.
     * @param errorCode The error code of the failure.
     */
    void onEncodingFailed(int errorCode);
}
