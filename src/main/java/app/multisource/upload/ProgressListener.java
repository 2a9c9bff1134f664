package app.multisource.upload;

/**
 * Follows the upload of a mix: started, bytes sent, completed or failed.
 */
public interface ProgressListener {

    void onUploadStarted();

    void onUploadProgress(long readLength, long totalLength);

    void onUploadCompleted();

    void onUploadFailed(UploadError error);
}
