/*
 * Checked exception for native library load failures, carrying the loader's message plus an int id
 * that NativeSoundSystem.loadLibraries picks from the message substrings below.
 */
package com.belberio.android.sdk.soundsystem.library.soundsystem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SSInitializationException extends Exception {

    public final static String LOAD_ERROR_AVCODEC_SEND_PACKED = "cannot locate symbol \"avcodec_send_packet\"";
    public final static int LOAD_ERROR_AVCODEC_SEND_PACKED_ID = 0;

    public final static String LOAD_ERROR_HAS_TEXT_RELOCATIONS = "has text relocations";
    public final static int LOAD_ERROR_HAS_TEXT_RELOCATIONS_ID = 1;

    public final static String LOAD_ERROR_EMPTY_MISSING_DT_HASH = "empty/missing DT_HASH";
    public final static int LOAD_ERROR_EMPTY_MISSING_DT_HASH_ID = 2;

    /**
     * Any other load error; not -1, which the app keeps for "no load error".
     */
    public final static int LOAD_ERROR_UNKNOWN = 3;

    /**
     * Marks ints that hold one of the ids below; CLASS retention keeps it in class files, but
     * reflection cannot read it at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface SSInitializationExceptionId {
    }

    @SSInitializationExceptionId
    private int mExceptionId;

    public SSInitializationException(String message, @SSInitializationExceptionId int errorId) {
        super(message);

        // The id is stored as given; the constructor does not check that it is one of the listed
        // values.
        mExceptionId = errorId;

    }

    @SSInitializationExceptionId
    public int getErrorId() {
        return mExceptionId;
    }

}
