/*
 * Three cue jump modes coded 1 to 3, with getValue returning the code. toString names codes 1 and
 * 2 and prints the BEATSEEK name for anything else, so a fourth constant would need its own
 * branch.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

public enum SoundSystemCueJumpMode {

    SOUND_SYSTEM_CUE_JUMP_MODE_STANDARD(1),
    SOUND_SYSTEM_CUE_JUMP_MODE_BEATSCALE(2),
    SOUND_SYSTEM_CUE_JUMP_MODE_BEATSEEK(3);

    private final int cueJumpMode;

    SoundSystemCueJumpMode(int cueJumpMode) { this.cueJumpMode = cueJumpMode; }

    public int getValue() { return cueJumpMode; }

    public String toString(){
        String cueJumpModeString = "";

        if(cueJumpMode == 1)
        {
            cueJumpModeString = "SOUND_SYSTEM_CUE_JUMP_MODE_STANDARD";
        }
        else if(cueJumpMode == 2)
        {
            cueJumpModeString = "SOUND_SYSTEM_CUE_JUMP_MODE_BEATSCALE";
        }
        else
        {
            cueJumpModeString = "SOUND_SYSTEM_CUE_JUMP_MODE_BEATSEEK";
        }
        return cueJumpModeString;
    }
}
