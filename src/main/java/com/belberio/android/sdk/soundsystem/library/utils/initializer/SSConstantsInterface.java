/*
 * Forwards requests for sound-system limits and defaults to native code, one package-level static
 * getter per value: the BPM range and default, cue count and cue index ranges, and an
 * audio-analysis version. Nothing is cached in Java. Each getter call crosses JNI and returns
 * whatever the native side reports, so the native library has to be loaded before any getter runs,
 * or the JVM throws UnsatisfiedLinkError.
 */
package com.belberio.android.sdk.soundsystem.library.utils.initializer;

/**
 * common sound system constants, which are linked with JNI code
 */
/* package */class SSConstantsInterface {

    /* package */
    static float getDefaultBpm() {
        return native_get_default_bpm();
    }

    /* package */
    static float getBpmMin() {
        return native_get_bpm_min();
    }

    /* package */
    static float getBpmMax() {
        return native_get_bpm_max();
    }

    /* package */
    static int getCoreAudioAnalyseVersion() {
        return native_get_core_audio_analyse_version();
    }

    /* package */
    static int getNbCue() {
        // The cue count returned here sizes every per-cue array in SoundSystemDefaultValues, and
        // the standard, freeze and seek-beat-scaled cue indices below have to fall inside that
        // array length.
        return native_get_nb_cue();
    }

    /* package */
    static int getCueRangeMin() {
        return native_get_cue_range_min();
    }

    /* package */
    static int getCueRangeMax() {
        return native_get_cue_range_max();
    }

    /* package */
    static int getFreezeCueRangeMin() {
        return native_get_freeze_cue_range_min();
    }

    /* package */
    static int getFreezeCueRangeMax() {
        return native_get_freeze_cue_range_max();
    }

    /* package */
    static int getSeekBeatScaledCueIndex() {
        return native_get_seek_beat_scaled_cue_index();
    }


    //**************************************************************************************************************
    //***************************************** Native
    //**************************************************************************************************************

    public static native float native_get_default_bpm();
    /**
     * These declarations are public, but the class itself is package-private, so outside
     * reflection only code in this package can call them. The getters above add nothing beyond the
     * call.
     */
    public static native float native_get_bpm_min();
    public static native float native_get_bpm_max();
    public static native int native_get_core_audio_analyse_version();
    public static native int native_get_cue_range_min();
    public static native int native_get_cue_range_max();
    public static native int native_get_freeze_cue_range_min();
    public static native int native_get_freeze_cue_range_max();
    public static native int native_get_seek_beat_scaled_cue_index();
    public static native int native_get_nb_cue();

}
