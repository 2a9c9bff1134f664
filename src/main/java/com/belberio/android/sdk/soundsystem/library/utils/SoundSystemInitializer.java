/*
 * Carries a default-values object and a reload-reset parameter object together. Both start as null
 * and stay null unless they are passed to the two-argument constructor or a setter. The getters
 * hand back the same references, and nothing here checks for null.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

public class SoundSystemInitializer {
    private SoundSystemDefaultValues defaultValues = null;
    private SoundSystemReloadResetParam reloadResetParams = null;

    public SoundSystemInitializer() {
    }

    public SoundSystemInitializer(SoundSystemDefaultValues defaultValues, SoundSystemReloadResetParam reloadResetParams) {
        this.defaultValues = defaultValues;
        this.reloadResetParams = reloadResetParams;
    }

    public SoundSystemDefaultValues getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(SoundSystemDefaultValues defaultValues) {
        this.defaultValues = defaultValues;
    }

    public SoundSystemReloadResetParam getReloadResetParams() {
        return reloadResetParams;
    }

    public void setReloadResetParams(SoundSystemReloadResetParam reloadResetParams) {
        this.reloadResetParams = reloadResetParams;
    }
}
