package soundsystem.standin;

import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native sound engine's life cycle (libsoundsystem, NativeSoundSystem's JNI
 * side): init starts it with the initializer's values, pause/resume switch its output, stop ends it.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.soundsystem.NativeSoundSystem",
        isInAndroidSdk = false)
public class ShadowNativeSoundSystem {

    private static boolean sStarted;
    private static boolean sRunning;
    private static SoundSystemInitializer sInitializer;
    private static int sFrameRate;
    private static int sFramesPerBuffer;

    @Implementation
    protected void native_init_soundsystem(SoundSystemInitializer soundSystemInitializer, int frameRate,
            int framesPerBuffer, boolean enableTimecode, boolean enableSpeedOverOne) {
        sInitializer = soundSystemInitializer;
        sFrameRate = frameRate;
        sFramesPerBuffer = framesPerBuffer;
        ShadowNativeSSDeck.applyDefaults(soundSystemInitializer.getDefaultValues());
        sStarted = true;
        ShadowNativeSSTurntable.created();
    }

    @Implementation
    protected void native_pause_soundsystem() {
        sRunning = false;
    }

    @Implementation
    protected void native_resume_soundsystem() {
        sRunning = sStarted;
    }

    @Implementation
    protected void native_stop_soundsystem() {
        sStarted = false;
        sRunning = false;
        ShadowNativeSSDeck.dropLoads();
    }

    @Implementation
    protected static boolean native_is_soundsystem_started() {
        return sStarted;
    }

    /** Output rate of the engine: the device frame rate given at init (44100 before). */
    static int frameRate() {
        return sFrameRate > 0 ? sFrameRate : 44100;
    }
}
