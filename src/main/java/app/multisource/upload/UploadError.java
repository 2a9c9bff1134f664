package app.multisource.upload;

/**
 * Why an upload failed; implementations carry what they know.
 */
public interface UploadError {
}
