/*
 * Lists eight crossfader modes, each with an int code from 1 to 8. getValue gives a mode's code,
 * toSoundSystemCrossfaderMode turns a code back into its mode, and toString gives the constant's
 * name. All three rely on the codes written in the constant list.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

public enum SoundSystemCrossfaderMode {

    SOUND_SYSTEM_CROSSFADER_MODE_STANDARD(1),
    SOUND_SYSTEM_CROSSFADER_MODE_INTERMEDIATE(2),
    SOUND_SYSTEM_CROSSFADER_MODE_DIPPED(3),
    SOUND_SYSTEM_CROSSFADER_MODE_CONSTANT_POWER(4),
    SOUND_SYSTEM_CROSSFADER_MODE_SLOW_FADE(5),
    SOUND_SYSTEM_CROSSFADER_MODE_SLOW_CUT(6),
    SOUND_SYSTEM_CROSSFADER_MODE_FAST_CUT(7),
    SOUND_SYSTEM_CROSSFADER_MODE_SCRATCH_CUT(8);

    /**
     * Code of this mode, fixed by its constant and unique among the eight.
     */
    private final int crossfaderMode;

    SoundSystemCrossfaderMode(int crossfaderMode) {
        this.crossfaderMode = crossfaderMode;
    }

    public int getValue() { return crossfaderMode; }

    /**
     * Each branch spells out its constant's name, so for the eight constants the output equals
     * name(). The empty string is returned only for a code with no branch, so a new constant needs
     * a branch here too.
     */
    public String toString(){
        String crossfaderModeString = "";
        if(crossfaderMode == 1)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_STANDARD";
        }
        else if(crossfaderMode == 2)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_INTERMEDIATE";
        }
        else if(crossfaderMode == 3)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_DIPPED";
        }
        else if(crossfaderMode == 4)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_CONSTANT_POWER";
        }
        else if(crossfaderMode == 5)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_SLOW_FADE";
        }
        else if(crossfaderMode == 6)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_SLOW_CUT";
        }
        else if(crossfaderMode == 7)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_FAST_CUT";
        }
        else if(crossfaderMode == 8)
        {
            crossfaderModeString = "SOUND_SYSTEM_CROSSFADER_MODE_SCRATCH_CUT";
        }
        return crossfaderModeString;
    }

    /**
     * Inverse of getValue: 4 gives SOUND_SYSTEM_CROSSFADER_MODE_CONSTANT_POWER, while 0, 9 or any
     * other code outside 1 to 8 gives null, which callers must handle. A new constant needs a
     * matching branch here as well.
     */
    public static SoundSystemCrossfaderMode toSoundSystemCrossfaderMode(int nativeSoundSystemCrossfaderMode)
    {
        SoundSystemCrossfaderMode mode = null;

        if(nativeSoundSystemCrossfaderMode == 1)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_STANDARD;
        }
        else if(nativeSoundSystemCrossfaderMode == 2)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_INTERMEDIATE;
        }
        else if(nativeSoundSystemCrossfaderMode == 3)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_DIPPED;
        }
        else if(nativeSoundSystemCrossfaderMode == 4)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_CONSTANT_POWER;
        }
        else if(nativeSoundSystemCrossfaderMode == 5)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_SLOW_FADE;
        }
        else if(nativeSoundSystemCrossfaderMode == 6)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_SLOW_CUT;
        }
        else if(nativeSoundSystemCrossfaderMode == 7)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_FAST_CUT;
        }
        else if(nativeSoundSystemCrossfaderMode == 8)
        {
            mode = SoundSystemCrossfaderMode.SOUND_SYSTEM_CROSSFADER_MODE_SCRATCH_CUT;
        }

        return mode;
    }
}
