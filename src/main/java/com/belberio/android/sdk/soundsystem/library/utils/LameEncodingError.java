package com.belberio.android.sdk.soundsystem.library.utils;

/**
 * Gather all the errors that can occur when encoding a record in MP3 format
 */
public enum LameEncodingError {

    /**
     * Got an error while reading the file to encode.
     */
    INPUT_FILE_ERROR(1),

    /**
     * Got an error while writing the MP3 file.
     */
    OUTPUT_FILE_ERROR(2),

    /**
     * Encoding has been cancelled.
     */
    ENCODING_CANCELLED(3),

    /**
     * An other encoding is already in progress on the same track.
     */
    ENCODING_ALREADY_IN_PROGRESS_ON_TRACK(10);

    private final int encodingError;

    /**
     * The stored int is the code the native encoder reports. SSRecordUtils.onEncodingFailed only
     * maps code 2 to OUTPUT_FILE_ERROR and everything else to INPUT_FILE_ERROR.
     */
    LameEncodingError(int encodingError)
    {
        this.encodingError = encodingError;
    }

    public int getValue() { return encodingError; }

    /**
     * Returns the constant name for each known code. The fallback text is reached only if a
     * constant with a new code is added without a matching branch here.
     */
    public String toString()
    {
        String encodingErrorString = "Unknown error... annoying...";

        if (encodingError == 1) encodingErrorString = "INPUT_FILE_ERROR";
        else if (encodingError == 2) encodingErrorString = "OUTPUT_FILE_ERROR";
        else if (encodingError == 3) encodingErrorString = "ENCODING_CANCELLED";
        else if (encodingError == 10) encodingErrorString = "ENCODING_ALREADY_IN_PROGRESS_ON_TRACK";

        return encodingErrorString;
    }
}
