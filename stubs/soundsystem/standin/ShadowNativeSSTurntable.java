package soundsystem.standin;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native mixer of the sound engine (libsoundsystem, NativeSSTurntable's JNI side):
 * crossfader, precueing, brake/inertia settings and continuous sync are kept and echoed through the
 * static callbacks the native code calls (a synchronised deck plays at its master's tempo, BPM times
 * pitch, and follows the master's pitch); recording writes the mix of the playing decks as a
 * 16-bit stereo WAV at the engine's output rate, as long as the recording lasted, and reports that
 * duration.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.turntable.NativeSSTurntable",
        isInAndroidSdk = false)
public class ShadowNativeSSTurntable {

    private static final String NATIVE_CLASS = "com.belberio.android.sdk.soundsystem.library.turntable.NativeSSTurntable";

    private static float sCrossfader = 0.5f;
    private static int sCrossfaderMode;
    private static float sPrecueingGain = 1f;
    private static float sPrecueingMix = 0.5f;
    private static int sPrecueingMode;
    private static boolean sPrecueingRendering;
    private static final boolean[] sPrecueingOnDeck = new boolean[4];
    private static float sScratchCrossfaderLimit;
    private static boolean sAutoGain;
    private static final Map<String, Float> sValues = new HashMap<>();
    /** Slave deck to master deck; read on the engine's worker thread too (a loaded track's new tempo). */
    private static final Map<Integer, Integer> sContinuousSync = new ConcurrentHashMap<>();
    private static RandomAccessFile sRecordFile;
    private static int sRecordRate;
    private static long sRecordStart;
    private static long sRenderedFrames;

    /** The engine reports its mixer once it is started (no deck synchronised yet). */
    static void created() {
        sContinuousSync.clear();
        call("onTurntableCreated", 0, sCrossfader, false);
    }

    static void call(String callback, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = ShadowNativeSSDeck.primitive(args[i].getClass());
            }
            Method method = Class.forName(NATIVE_CLASS, true, ShadowNativeSSTurntable.class.getClassLoader())
                    .getDeclaredMethod(callback, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback " + callback + " failed", e);
        }
    }

    @Implementation
    protected float native_get_crossfader() {
        return sCrossfader;
    }

    @Implementation
    protected void native_set_crossfader(float value) {
        render();
        sCrossfader = value;
        call("onCrossFaderValueChanged", value);
    }

    @Implementation
    protected int native_get_crossfader_mode() {
        return sCrossfaderMode;
    }

    @Implementation
    protected void native_set_crossfader_mode(int mode) {
        sCrossfaderMode = mode;
        call("onCrossFaderModeChanged", mode);
    }

    @Implementation
    protected float native_get_precueing_gain() {
        return sPrecueingGain;
    }

    @Implementation
    protected void native_set_precueing_gain(float gain) {
        sPrecueingGain = gain;
        call("onPrecueingGainChanged", gain);
    }

    @Implementation
    protected float native_get_precueing_mix() {
        return sPrecueingMix;
    }

    @Implementation
    protected void native_set_precueing_mix(float mix) {
        sPrecueingMix = mix;
        call("onPrecueingMixChanged", mix);
    }

    @Implementation
    protected int native_get_precueing_mode() {
        return sPrecueingMode;
    }

    @Implementation
    protected void native_set_precueing_mode(int mode) {
        sPrecueingMode = mode;
        call("onPrecueingModeChanged", mode);
    }

    @Implementation
    protected boolean native_is_precueing_rendering_on() {
        return sPrecueingRendering;
    }

    @Implementation
    protected void native_set_precueing_rendering_on(boolean isOn) {
        sPrecueingRendering = isOn;
        call("onPrecueingRenderingStatusChanged", isOn);
    }

    @Implementation
    protected boolean native_is_precueing_for_deck_rendering_on(int deckId) {
        return sPrecueingOnDeck[deckId];
    }

    @Implementation
    protected void native_set_precueing_on_deck_with_deck_id(boolean activate, int deckId) {
        sPrecueingOnDeck[deckId] = activate;
        call("onPrecueingRenderingStatusForDeckChanged", activate, deckId);
    }

    @Implementation
    protected float native_get_scratch_crossfader_limit() {
        return sScratchCrossfaderLimit;
    }

    @Implementation
    protected void native_set_scratch_crossfader_limit(float limit) {
        sScratchCrossfaderLimit = limit;
    }

    @Implementation
    protected boolean native_is_auto_gain_active() {
        return sAutoGain;
    }

    @Implementation
    protected void native_set_auto_gain_active(boolean isActive) {
        sAutoGain = isActive;
    }

    @Implementation
    protected void native_set_brake_in_duration(float brakeInDuration) {
        sValues.put("brakeIn", brakeInDuration);
    }

    @Implementation
    protected void native_set_brake_out_duration(float brakeOutDuration) {
        sValues.put("brakeOut", brakeOutDuration);
    }

    @Implementation
    protected void native_set_power_brake_in_duration(float powerBrakeInDuration) {
        sValues.put("powerBrakeIn", powerBrakeInDuration);
    }

    @Implementation
    protected void native_set_power_brake_out_duration(float powerBrakeOutDuration) {
        sValues.put("powerBrakeOut", powerBrakeOutDuration);
    }

    @Implementation
    protected void native_set_inertia_factor(float inertiaFactor) {
        sValues.put("inertia", inertiaFactor);
    }

    @Implementation
    protected void native_set_quick_start_factor(float quickStartFactor) {
        sValues.put("quickStart", quickStartFactor);
    }

    @Implementation
    protected void native_set_scratch_smoothness_factor(float factor) {
        sValues.put("scratchSmoothness", factor);
    }

    @Implementation
    protected void native_set_vinyle_mode(int vinyleMode) {
        sValues.put("vinylMode", (float) vinyleMode);
    }

    @Implementation
    protected void native_set_crossfader_group_for_deck_id(int deckId, int group) {
        sValues.put("deckGroup" + deckId, (float) group);
    }

    @Implementation
    protected void native_set_crossfader_group_for_sampler_id(int samplerId, int group) {
        sValues.put("samplerGroup" + samplerId, (float) group);
        call(group >= 0 ? "onSamplerCrossfaderAttached" : "onSamplerCrossfaderDetached", samplerId);
    }

    /** Sync is possible when both decks are loaded with a tempo. */
    @Implementation
    protected boolean native_is_continuous_synchronisation_possible_on_slave_with_deck_id(int slaveId,
            int masterDeckId, float minDurationRatioDiff) {
        ShadowNativeSSDeck.Deck slave = ShadowNativeSSDeck.deck(slaveId);
        ShadowNativeSSDeck.Deck master = ShadowNativeSSDeck.deck(masterDeckId);
        return slaveId != masterDeckId && slave.loaded && master.loaded && slave.bpm > 0 && master.bpm > 0;
    }

    @Implementation
    protected void native_set_continuous_synchronisation_active(boolean active, int slaveId, int masterId,
            float minRatioDiff) {
        if (active && !native_is_continuous_synchronisation_possible_on_slave_with_deck_id(slaveId, masterId,
                minRatioDiff)) {
            call("onContinuousSynchronisationFailedForSlaveId", slaveId);
            return;
        }
        if (active) {
            sContinuousSync.put(slaveId, masterId);
        } else {
            sContinuousSync.remove(slaveId);
        }
        call("onContinuousSynchronisationStatusChanged", active, slaveId);
        synchronise(masterId);
    }

    /** Each deck synchronised on this master takes the pitch that plays it at the master's tempo. */
    static void synchronise(int masterId) {
        ShadowNativeSSDeck.Deck master = ShadowNativeSSDeck.deck(masterId);
        for (Map.Entry<Integer, Integer> sync : sContinuousSync.entrySet()) {
            ShadowNativeSSDeck.Deck slave = ShadowNativeSSDeck.deck(sync.getKey());
            if (sync.getValue() == masterId && slave.bpm > 0) {
                ShadowNativeSSDeck.setPitch(slave, master.bpm * master.pitch / slave.bpm);
            }
        }
    }

    /** A deck has a new BPM (analysis, correction): the decks on it follow, and it follows its own master. */
    static void tempoChanged(int deckId) {
        synchronise(deckId);
        Integer masterId = sContinuousSync.get(deckId);
        if (masterId != null) {
            synchronise(masterId);
        }
    }

    @Implementation
    protected boolean native_is_continuous_synchronisation_active_on_slave_with_deck_id(int slaveId) {
        return sContinuousSync.containsKey(slaveId);
    }

    // ---------------------------------------------------------------- recording

    @Implementation
    protected boolean native_is_recording() {
        return sRecordFile != null;
    }

    @Implementation
    protected void native_start_record(String path) {
        synchronized (ShadowNativeSSTurntable.class) {
            try {
                RandomAccessFile file = new RandomAccessFile(path, "rw");
                file.setLength(0);
                EngineAudio.writeWavHeader(file, ShadowNativeSoundSystem.frameRate(), 2, 0);
                sRecordFile = file;
            } catch (IOException e) {
                return;
            }
            sRecordRate = ShadowNativeSoundSystem.frameRate();
            sRecordStart = SystemClock.uptimeMillis();
            sRenderedFrames = 0;
        }
    }

    @Implementation
    protected void native_stop_record() {
        render();
        synchronized (ShadowNativeSSTurntable.class) {
            if (sRecordFile == null) {
                return;
            }
            try {
                EngineAudio.writeWavHeader(sRecordFile, sRecordRate, 2, sRenderedFrames);
                sRecordFile.close();
            } catch (IOException ignored) {
                // the record keeps what was written
            }
            sRecordFile = null;
        }
    }

    /** Seconds recorded so far. */
    @Implementation
    protected double native_get_current_record_duration() {
        return sRecordFile == null ? 0 : (SystemClock.uptimeMillis() - sRecordStart) / 1000.0;
    }

    /**
     * Mixes what the decks played since the last call into the record: each playing deck's samples
     * at its read position, times its gain, fader and crossfader side (deck 0 left, deck 1 right).
     * Called before any change of a deck or of the crossfader, so each span is mixed with the state
     * it was played with.
     */
    static synchronized void render() {
        if (sRecordFile == null) {
            return;
        }
        long target = (SystemClock.uptimeMillis() - sRecordStart) * sRecordRate / 1000;
        int count = (int) (target - sRenderedFrames);
        if (count <= 0) {
            return;
        }
        float[] mix = new float[count];
        for (int id = 0; id < 4; id++) {
            ShadowNativeSSDeck.Deck deck = ShadowNativeSSDeck.existing(id);
            if (deck == null || !deck.loaded || !deck.playing || deck.pcm.length == 0) {
                continue;
            }
            float side = id == 0 ? 2 * (1 - sCrossfader) : id == 1 ? 2 * sCrossfader : 1;
            float level = deck.gain * deck.fader * Math.min(1, side) / 32768f;
            for (int k = 0; k < count; k++) {
                double time = sRecordStart + (sRenderedFrames + k) * 1000.0 / sRecordRate;
                int frame = (int) deck.positionAt(time);
                if (frame < deck.pcm.length) {
                    mix[k] += deck.pcm[frame] * level;
                }
            }
        }
        byte[] out = new byte[count * 4];
        for (int k = 0; k < count; k++) {
            short sample = (short) Math.round(Math.max(-1, Math.min(1, mix[k])) * 32767);
            out[4 * k] = out[4 * k + 2] = (byte) sample;
            out[4 * k + 1] = out[4 * k + 3] = (byte) (sample >> 8);
        }
        try {
            sRecordFile.seek(44 + sRenderedFrames * 4);
            sRecordFile.write(out);
            sRenderedFrames = target;
        } catch (IOException ignored) {
            // a full disk ends the record where it is
        }
    }
}
