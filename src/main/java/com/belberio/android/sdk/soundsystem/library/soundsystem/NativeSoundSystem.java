/*
 * Declares the JNI entry points that start, pause, resume and stop the native sound engine, and
 * loads the shared libraries that back them. loadLibraries must run before any native method is
 * called, because an unbound native method throws UnsatisfiedLinkError. It also records the
 * timecode flag that SoundSystem later passes to native_init_soundsystem.
 */
package com.belberio.android.sdk.soundsystem.library.soundsystem;

import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;

abstract class NativeSoundSystem {

    /**
     * Set only by loadLibraries and read by SoundSystem.init; it stays false until loadLibraries
     * has run.
     */
    protected boolean mEnableTimecode;

    protected native void native_init_soundsystem(SoundSystemInitializer soundSystemInitializer, int frameRate,
                                        int framesPerBuffer, boolean enableTimecode, boolean enableSpeedOverOne);

    protected native void native_pause_soundsystem();

    protected native void native_resume_soundsystem();

    protected native void native_stop_soundsystem();

    protected static native boolean native_is_soundsystem_started();

    public void loadLibraries(boolean enableTimecode) throws SSInitializationException {

        // Stored before any library loads, so the flag is kept even when a load fails.
        mEnableTimecode = enableTimecode;

        try {
            // Libraries load one at a time in this fixed order, and the first failure skips every
            // later one; "usb" loads only when timecode is enabled.
            System.loadLibrary("avutil");
            System.loadLibrary("swresample");
            System.loadLibrary("avcodec");
            System.loadLibrary("avformat");
            if (enableTimecode) {
                System.loadLibrary("usb");
            }
            System.loadLibrary("lame");
            System.loadLibrary("soundsystem");
            System.loadLibrary("spectrum");
        } catch (UnsatisfiedLinkError e) {
            // The loader message is checked against the known substrings in order, and the first
            // match picks the id. For example, a message containing "has text relocations" gives
            // id 1, and a message that matches none of them gives LOAD_ERROR_UNKNOWN.
            if (e.getMessage().contains(SSInitializationException.LOAD_ERROR_AVCODEC_SEND_PACKED)) {
                throw new SSInitializationException(e.getMessage(), SSInitializationException.LOAD_ERROR_AVCODEC_SEND_PACKED_ID);
            } else if (e.getMessage().contains(SSInitializationException.LOAD_ERROR_HAS_TEXT_RELOCATIONS)) {
                throw new SSInitializationException(e.getMessage(), SSInitializationException.LOAD_ERROR_HAS_TEXT_RELOCATIONS_ID);
            } else if (e.getMessage().contains(SSInitializationException.LOAD_ERROR_EMPTY_MISSING_DT_HASH)) {
                throw new SSInitializationException(e.getMessage(), SSInitializationException.LOAD_ERROR_EMPTY_MISSING_DT_HASH_ID);
            } else {
                throw new SSInitializationException(e.getMessage(), SSInitializationException.LOAD_ERROR_UNKNOWN);
            }
        }
    }

}
