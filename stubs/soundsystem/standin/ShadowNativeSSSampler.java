package soundsystem.standin;

import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's sampler (libsoundsystem, NativeSSSampler's JNI side): a sampler is
 * prepared when every sample file it is given exists; its fader is kept and echoed.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.sampler.NativeSSSampler",
        isInAndroidSdk = false)
public class ShadowNativeSSSampler {

    private static final String NATIVE_CLASS = "com.belberio.android.sdk.soundsystem.library.sampler.NativeSSSampler";
    private static final Map<Integer, String[]> sSamples = new HashMap<>();
    private static final Map<Integer, Float> sFaders = new HashMap<>();

    @Implementation
    protected static float native_get_sampler_fader(int samplerIndex) {
        return sFaders.getOrDefault(samplerIndex, 1f);
    }

    @Implementation
    protected static void native_load_samples(int samplerIdentifier, String[] absolutePath, int nbSamples) {
        for (int i = 0; i < nbSamples; i++) {
            if (absolutePath[i] == null || !new File(absolutePath[i]).isFile()) {
                call("onSamplerPreparationFailed", samplerIdentifier, SoundSystemDefine.FFMPEG_COULD_NOT_OPEN_FILE);
                return;
            }
        }
        sSamples.put(samplerIdentifier, absolutePath);
        call("onSamplerPreparationSucceeded", samplerIdentifier);
    }

    @Implementation
    protected static void native_play_sample(int samplerIndex, int sampleId) {
        // no audio output under the host
    }

    @Implementation
    protected static void native_set_sampler_fader(int samplerIndex, float sampleFader) {
        sFaders.put(samplerIndex, sampleFader);
        call("onSamplerFaderChanged", samplerIndex, sampleFader);
    }

    private static void call(String callback, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = ShadowNativeSSDeck.primitive(args[i].getClass());
            }
            Method method = Class.forName(NATIVE_CLASS, true, ShadowNativeSSSampler.class.getClassLoader())
                    .getDeclaredMethod(callback, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback " + callback + " failed", e);
        }
    }
}
