/*
 * Two pitch modes coded 1 and 2. toString prints the NORMAL name for code 1 and the SOLA name for
 * every other code, so another constant would need its own branch.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

public enum SoundSystemPitchMode {

    SOUND_SYSTEM_MODE_NORMAL(1),
    SOUND_SYSTEM_MODE_SOLA(2);

    private final int pitchMode;

    SoundSystemPitchMode(int pitchMode) {this.pitchMode = pitchMode;}

    public int getValue() { return pitchMode; }

    public String toString(){
        String pitchModeString = "";

        if(pitchMode == 1)
        {
            pitchModeString = "SOUND_SYSTEM_MODE_NORMAL";
        }
        else
        {
            pitchModeString = "SOUND_SYSTEM_MODE_SOLA";
        }
        return pitchModeString;
    }
}
