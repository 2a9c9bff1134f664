/*
 * Lazily created singleton that starts the native engine with the device's frame rate and
 * frames-per-buffer, then pauses, resumes or stops it. stop clears the singleton, so the next
 * getInstance returns a new object whose timecode flag is false until loadLibraries runs again.
 */
package com.belberio.android.sdk.soundsystem.library.soundsystem;

import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;

public class SoundSystem extends NativeSoundSystem implements NativeSoundSystemListener {

    private static final String TAG = "SoundSystem";
    private static SoundSystem sInstance;

    private SoundSystem() {

    }

    public static SoundSystem getInstance() {

        if (sInstance == null) {
            sInstance = new SoundSystem();
        }

        return sInstance;
    }

    public static boolean isSoundSystemStarted() {
        return native_is_soundsystem_started();
    }

    //####################################################################################
    //region Methods
    //####################################################################################

    public void init(SoundSystemInitializer soundSystemInitializer, boolean enableSpeedOverOne) {
        // Skipped when the native engine reports it has already started, so a repeated init keeps
        // the first settings, including enableSpeedOverOne.
        if (!isSoundSystemStarted()) {
            native_init_soundsystem(soundSystemInitializer, SSDeviceFeature.getInstance().getFrameRate(),
                    SSDeviceFeature.getInstance().getFramesPerBuffer(), mEnableTimecode, enableSpeedOverOne);
        }
    }

    public void pause() {
        native_pause_soundsystem();
    }

    public void resume() {
        native_resume_soundsystem();
    }

    public void stop() {
        native_stop_soundsystem();
        sInstance = null;
    }

    //endregion

}
