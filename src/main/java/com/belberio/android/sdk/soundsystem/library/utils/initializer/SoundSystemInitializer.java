package com.belberio.android.sdk.soundsystem.library.utils.initializer;

/**
 * This class is used by the SoundSystem instance to initialize the values of sound system
 * parameters and controls.
 */
@SuppressWarnings("unused")
public class SoundSystemInitializer {
    /**
     * Both fields stay null when the no-argument constructor is used, so the getters can return
     * null until the setters are called.
     */
    private SoundSystemDefaultValues defaultValues = null; //!< values of sound system parameters and controls used for their initial values
    private SoundSystemReloadResetParam reloadResetParams = null;//!< options linked with reload of track

    public SoundSystemInitializer() {
    }

    public SoundSystemInitializer(SoundSystemDefaultValues defaultValues, SoundSystemReloadResetParam reloadResetParams) {
        this.defaultValues = defaultValues;
        this.reloadResetParams = reloadResetParams;
    }

    /**
     * The native side builds and returns the instance, so the native library must be loaded first.
     * What it fills in is decided there.
     */
    static public SoundSystemInitializer getDefaultSoundSystemInitializer() {
        return native_get_default_sound_system_initializer();
    }

    public SoundSystemDefaultValues getDefaultValues() {
        return defaultValues;
    }

    public SoundSystemReloadResetParam getReloadResetParams() {
        return reloadResetParams;
    }

    /**
     * Stores the reference as given, with no copy or null check.
     */
    public void setDefaultValues(SoundSystemDefaultValues values) {
        this.defaultValues = values;
    }

    public void setReloadResetParams(SoundSystemReloadResetParam params) {
        this.reloadResetParams = params;
    }

    //**************************************************************************************************************
    //***************************************** Native
    //**************************************************************************************************************

    private static native SoundSystemInitializer native_get_default_sound_system_initializer();

}
