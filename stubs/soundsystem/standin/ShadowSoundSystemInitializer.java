package soundsystem.standin;

import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemDefaultValues;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemReloadResetParam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native factory of the engine's default initializer (libsoundsystem): the
 * default values and reload flags that the SDK classes describe.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer",
        isInAndroidSdk = false)
public class ShadowSoundSystemInitializer {

    @Implementation
    protected static SoundSystemInitializer native_get_default_sound_system_initializer() {
        return new SoundSystemInitializer(new SoundSystemDefaultValues(), new SoundSystemReloadResetParam());
    }
}
