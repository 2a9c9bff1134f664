package soundsystem.standin;

import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the engine's MP3 encoder (liblame, NativeSSLame's JNI side): encodes the WAV to MP3
 * with jump3r (a Java port of LAME) on a worker thread and reports progress, completion or failure
 * through NativeSSLame's static callbacks.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.lame.NativeSSLame",
        isInAndroidSdk = false)
public class ShadowNativeSSLame {

    private static final String NATIVE_CLASS = "com.belberio.android.sdk.soundsystem.library.lame.NativeSSLame";
    private static final Set<Long> sCancelled = ConcurrentHashMap.newKeySet();
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "soundsystem-lame-worker");
        thread.setDaemon(true);
        return thread;
    });

    @Implementation
    protected static void native_start_encoding_record(String srcPath, String destPath, int numChannels,
            int sampleRate, int bitRate, int mode, int quality, long identifier) {
        sWorker.execute(() -> {
            if (!new File(srcPath).isFile()) {
                call("onEncodingFailed", identifier, SoundSystemDefine.FFMPEG_COULD_NOT_OPEN_FILE);
                return;
            }
            call("onEncodingProgressChanged", identifier, 0f);
            int status = EngineAudio.encodeMp3(srcPath, destPath, numChannels, sampleRate, bitRate, mode, quality);
            if (sCancelled.remove(identifier)) {
                new File(destPath).delete();
            } else if (status != 0 || !new File(destPath).isFile()) {
                call("onEncodingFailed", identifier, status);
            } else {
                call("onEncodingProgressChanged", identifier, 100f);
                call("onEncodingCompleted", identifier);
            }
        });
    }

    @Implementation
    protected static boolean native_cancel_encoding_record(long identifier) {
        return sCancelled.add(identifier);
    }

    private static void call(String callback, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = ShadowNativeSSDeck.primitive(args[i].getClass());
            }
            Method method = Class.forName(NATIVE_CLASS, true, ShadowNativeSSLame.class.getClassLoader())
                    .getDeclaredMethod(callback, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback " + callback + " failed", e);
        }
    }
}
