/*
 * Two cue point modes coded 1 and 2. toString prints the CUE name only for code 1 and the HOTCUE
 * name for every other code, so a third constant would need its own branch.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

public enum SoundSystemCueMode {
    SOUND_SYSTEM_CUE_POINT_MODE_CUE(1),
    SOUND_SYSTEM_CUE_POINT_MODE_HOTCUE(2);

    private final int cuePointMode;

    SoundSystemCueMode(int cuePointMode) {
        this.cuePointMode = cuePointMode;
    }

    public int getValue() { return cuePointMode; }

    public String toString(){
        String cuePointModeString = "";

        if(cuePointMode == 1)
        {
            cuePointModeString = "SOUND_SYSTEM_CUE_POINT_MODE_CUE";
        }
        else
        {
            cuePointModeString = "SOUND_SYSTEM_CUE_POINT_MODE_HOTCUE";
        }
        return cuePointModeString;
    }
}
