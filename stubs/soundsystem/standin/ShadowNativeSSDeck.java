package soundsystem.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemDefine;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemDefaultValues;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadAnalyseData;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the native decks of the sound engine (libsoundsystem, NativeSSDeck's JNI side).
 * Each deck decodes and analyses the file it loads on the engine's worker thread and reports
 * through the same static callbacks the native code calls; its read position runs with the clock
 * at the pitch rate while playing (written to the shared-memory buffer the SDK reads), loops
 * between loop in/out, follows the platter under a scratch and stops at the end of the music.
 * Values the SDK sets are kept and echoed.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.deck.NativeSSDeck",
        isInAndroidSdk = false)
public class ShadowNativeSSDeck {

    private static final String NATIVE_CLASS = "com.belberio.android.sdk.soundsystem.library.deck.NativeSSDeck";
    private static final int NB_DECKS = 4;
    private static final Deck[] sDecks = new Deck[NB_DECKS];
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "soundsystem-deck-worker");
        thread.setDaemon(true);
        return thread;
    });
    private static SoundSystemDefaultValues sDefaults;

    /** State of one native deck. */
    static final class Deck {
        final int id;
        final ByteBuffer readPosition = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder());
        final ByteBuffer scratch = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder());
        boolean loaded;
        boolean computationComplete;
        boolean playing;
        int loadId;
        float sampleRate = 44100f;
        int totalFrames;
        float bpm;
        float loudness;
        float[] beats = new float[0];
        float[] xcorr = new float[0];
        short[] pcm = new short[0];
        double anchorFrame;
        long anchorTime;
        float pitch = 1f;
        int pitchMode;
        float gain = 1f;
        float fader = 1f;
        float eqLow;
        float eqMed;
        float eqHigh;
        final double[] cues = new double[ShadowSSConstantsInterface.NB_CUE];
        final int[] cueModes = new int[ShadowSSConstantsInterface.NB_CUE];
        final int[] cueJumpModes = new int[ShadowSSConstantsInterface.NB_CUE];
        final boolean[] cuePressed = new boolean[ShadowSSConstantsInterface.NB_CUE];
        boolean loopActive;
        double loopIn = -1;
        double loopOut = -1;
        int loopJumpMode = 2;
        int seekMode = 2;
        int scratchMode = 2;
        final Map<String, Float> values = new HashMap<>();
        final Map<String, Boolean> flags = new HashMap<>();
        int[] beatGridMatrice = new int[0];
        final long[] taps = new long[4];
        int tapCount;
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable endOfMusic;
        boolean scratching;
        double scratchFrame;
        float scratchAngle;

        Deck(int id) {
            this.id = id;
            Arrays.fill(cues, -1);
        }

        /** Frame the deck reads now; under a scratch, where the hand has turned the platter to. */
        double position() {
            if (scratching) {
                float angle = scratch.getFloat(0);
                double turn = Math.IEEEremainder(angle - scratchAngle, 2 * Math.PI);
                scratchAngle = angle;
                scratchFrame = Math.max(0, Math.min(scratchFrame + turn / (2 * Math.PI) * framesPerTurn(), totalFrames));
            }
            return positionAt(SystemClock.uptimeMillis());
        }

        /** Frame the deck reads at the given uptime (not before its last change). */
        double positionAt(double uptimeMillis) {
            if (scratching) {
                return scratchFrame;
            }
            double frame = anchorFrame;
            if (playing) {
                frame += (uptimeMillis - anchorTime) * sampleRate / 1000.0 * pitch;
                if (loopActive && loopIn >= 0 && loopOut > loopIn && anchorFrame < loopOut && frame >= loopOut) {
                    frame = loopIn + (frame - loopIn) % (loopOut - loopIn);
                }
            }
            return Math.max(0, Math.min(frame, totalFrames));
        }

        /** Sets the read position and restarts the clock from it. */
        void anchor(double frame) {
            anchorFrame = Math.max(0, Math.min(frame, totalFrames));
            anchorTime = SystemClock.uptimeMillis();
            scheduleEndOfMusic();
        }

        private void scheduleEndOfMusic() {
            if (endOfMusic != null) {
                main.removeCallbacks(endOfMusic);
                endOfMusic = null;
            }
            if (!playing || scratching || pitch <= 0 || (loopActive && loopOut > loopIn && anchorFrame < loopOut)) {
                return;
            }
            long remaining = (long) Math.ceil((totalFrames - anchorFrame) / (sampleRate * pitch) * 1000.0);
            endOfMusic = () -> {
                ShadowNativeSSTurntable.render();
                endOfMusic = null;
                anchorFrame = totalFrames;
                playing = false;
                call("onPlayingStatusDidChange", id, false);
                call("onEndOfMusic", id);
            };
            main.postDelayed(endOfMusic, Math.max(0, remaining));
        }

        /** Frames under one turn of the platter at 33 1/3 rpm. */
        double framesPerTurn() {
            return sampleRate * 60 / (100.0 / 3);
        }

        float framesPerBeat() {
            return sampleRate * 60f / (bpm > 0 ? bpm : ShadowSSConstantsInterface.DEFAULT_BPM);
        }
    }

    static synchronized Deck deck(int id) {
        if (sDecks[id] == null) {
            sDecks[id] = new Deck(id);
            applyDefaults(sDecks[id]);
        }
        return sDecks[id];
    }

    /** The deck if it was used already, without taking the decks' lock (for the mixer). */
    static Deck existing(int id) {
        return sDecks[id];
    }

    /** Values the engine starts each deck with (SoundSystem init). */
    static synchronized void applyDefaults(SoundSystemDefaultValues defaults) {
        sDefaults = defaults;
        for (int i = 0; i < NB_DECKS; i++) {
            applyDefaults(deck(i));
        }
    }

    private static void applyDefaults(Deck deck) {
        SoundSystemDefaultValues defaults = sDefaults;
        if (defaults == null) {
            return;
        }
        deck.fader = defaults.getFader();
        deck.pitch = defaults.getPitch();
        deck.eqLow = defaults.getEqLowGain();
        deck.eqMed = defaults.getEqMedGain();
        deck.eqHigh = defaults.getEqHighGain();
        deck.loopJumpMode = defaults.getLoopJumpMode();
        deck.seekMode = defaults.getSeekMode();
        deck.scratchMode = defaults.getScratchMode();
        int[] cueModes = defaults.getCueMode();
        System.arraycopy(cueModes, 0, deck.cueModes, 0, Math.min(cueModes.length, deck.cueModes.length));
        int[] jumpModes = defaults.getCuejumpMode();
        System.arraycopy(jumpModes, 0, deck.cueJumpModes, 0, Math.min(jumpModes.length, deck.cueJumpModes.length));
        deck.values.put("echoAmount", defaults.getEchoAmount());
        deck.values.put("echoDelayRatio", defaults.getEchoDelayRatio());
        deck.values.put("flangerDelay", defaults.getFlangerDelay());
        deck.values.put("flangerDepth", defaults.getFlangerDepth());
        deck.values.put("flangerSpeed", defaults.getFlangerSpeed());
        deck.values.put("resonatorDelay", defaults.getResonatorDelay());
        deck.values.put("reverbRvt", defaults.getDattorroReverberationRVT());
        deck.values.put("reverbDryWet", defaults.getDattorroReverberationDryWet());
        deck.values.put("blissGain", defaults.getBlissGain());
        deck.values.put("blissFrequency", defaults.getBlissFrequency());
        deck.values.put("absorbLHFreq", defaults.getAbsorbLHFreq());
        deck.values.put("gateIntervalMux", defaults.getGateIntervalMux());
    }

    /** Calls one of NativeSSDeck's static callbacks, as the native code does through JNI. */
    static void call(String callback, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = primitive(args[i].getClass());
            }
            Method method = Class.forName(NATIVE_CLASS, true, ShadowNativeSSDeck.class.getClassLoader())
                    .getDeclaredMethod(callback, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback " + callback + " failed", e);
        }
    }

    static Class<?> primitive(Class<?> type) {
        if (type == Integer.class) return int.class;
        if (type == Boolean.class) return boolean.class;
        if (type == Float.class) return float.class;
        if (type == Double.class) return double.class;
        if (type == Character.class) return char.class;
        if (type == Long.class) return long.class;
        return type;
    }

    private static float gainDb(float gain) {
        return (float) (20 * Math.log10(Math.max(gain, 1e-6f)));
    }

    // ---------------------------------------------------------------- constants

    @Implementation
    protected static int native_get_freeze_cue_range_min() {
        return ShadowSSConstantsInterface.FREEZE_CUE_RANGE_MIN;
    }

    @Implementation
    protected static int native_get_freeze_cue_range_max() {
        return ShadowSSConstantsInterface.FREEZE_CUE_RANGE_MAX;
    }

    // ---------------------------------------------------------------- load and analysis

    @Implementation
    protected void native_load_file(int deckId, String wavFilePath, SoundSystemPreloadData preloadData,
            byte[] outBuffer) {
        ShadowNativeSSTurntable.render();
        final Deck deck = deck(deckId);
        final int loadId;
        synchronized (ShadowNativeSSDeck.class) {
            loadId = ++deck.loadId;
            boolean wasLoaded = deck.loaded;
            deck.playing = false;
            deck.loaded = false;
            deck.computationComplete = false;
            deck.scratching = false;
            deck.loopActive = false;
            deck.loopIn = -1;
            deck.loopOut = -1;
            Arrays.fill(deck.cues, -1);
            if (wasLoaded) {
                call("onTrackUnloaded", deckId, true);
            }
        }
        sWorker.execute(() -> load(deck, loadId, wavFilePath, preloadData));
    }

    /** A stopped engine reports no more loads: those under way are dropped, and the worker is waited for. */
    static void dropLoads() {
        synchronized (ShadowNativeSSDeck.class) {
            for (Deck deck : sDecks) {
                if (deck != null) deck.loadId++;
            }
        }
        try {
            sWorker.submit(() -> { }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load(Deck deck, int loadId, String path, SoundSystemPreloadData preloadData) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            call("onTrackLoadFailed", deck.id, SoundSystemDefine.FFMPEG_COULD_NOT_OPEN_FILE,
                    ("Could not open file " + path).toCharArray());
            return;
        }
        EngineAudio.Track track;
        try {
            track = EngineAudio.analyse(file, ShadowSSConstantsInterface.BPM_MIN, ShadowSSConstantsInterface.BPM_MAX);
        } catch (IOException | RuntimeException e) {
            call("onTrackLoadFailed", deck.id, SoundSystemDefine.FFMPEG_COULD_NOT_FIND_AUDIO_STREAM_IN_FILE,
                    String.valueOf(e.getMessage()).toCharArray());
            return;
        }
        ShadowNativeSSTurntable.render();
        synchronized (ShadowNativeSSDeck.class) {
            if (loadId != deck.loadId) {
                return;
            }
            deck.sampleRate = track.sampleRate;
            deck.pcm = track.pcm;
            deck.totalFrames = track.totalFrames;
            deck.loaded = true;
            deck.anchor(0);
            if (preloadData != null && preloadData.getCuePoints() != null) {
                double[] cues = preloadData.getCuePoints();
                System.arraycopy(cues, 0, deck.cues, 0, Math.min(cues.length, deck.cues.length));
            }
        }
        call("onTrackLoaded", deck.id, true);
        call("onComputationStarted", deck.id);
        SoundSystemPreloadAnalyseData preloaded = preloadData == null ? null : preloadData.getPreloadAnalyseData();
        synchronized (ShadowNativeSSDeck.class) {
            if (preloaded != null && preloaded.getBpm() > 0) {
                setupAnalyse(deck, preloaded);
            } else {
                deck.bpm = track.bpm > 0 ? track.bpm : ShadowSSConstantsInterface.DEFAULT_BPM;
                deck.beats = track.beats;
                deck.xcorr = track.xcorr;
                deck.loudness = track.loudness;
            }
            deck.computationComplete = true;
        }
        ShadowNativeSSTurntable.tempoChanged(deck.id);
        call("onComputationReadyToPlay", deck.id, deck.loudness);
        call("onComputationComplete", deck.id, deck.bpm);
        call("onAllDataExtracted", deck.id);
    }

    private static void setupAnalyse(Deck deck, SoundSystemPreloadAnalyseData data) {
        deck.bpm = data.getBpm();
        deck.beats = data.getBeatList() != null ? data.getBeatList() : new float[0];
        deck.xcorr = data.getXcorr() != null ? data.getXcorr() : new float[0];
        deck.loudness = data.getLoudness();
    }

    @Implementation
    protected boolean native_setup_results_analyse_with_preload_analyse_data(int deckId,
            SoundSystemPreloadAnalyseData preloadAnalyseData) {
        if (preloadAnalyseData == null || preloadAnalyseData.getBpm() <= 0) {
            return false;
        }
        synchronized (ShadowNativeSSDeck.class) {
            setupAnalyse(deck(deckId), preloadAnalyseData);
        }
        call("onComputationComplete", deckId, preloadAnalyseData.getBpm());
        return true;
    }

    // ---------------------------------------------------------------- manual BPM correction

    /**
     * One tap of the Edit BPM screen's tap tempo, on the beat heard: four taps give the track a
     * new BPM (at pitch 1) and a beat list with that spacing; a tap more than 2 s after the last
     * one fails with -1 (too long between taps) and starts over.
     */
    @Implementation
    protected void native_manual_analyze_correction_tapped(int deckId) {
        Deck deck = deck(deckId);
        long now = SystemClock.uptimeMillis();
        float bpm;
        synchronized (ShadowNativeSSDeck.class) {
            int count = deck.tapCount;
            if (count > 0 && now - deck.taps[count - 1] > 2000) {
                deck.tapCount = 0;
                call("onManualAnalyzeCorrectorTapFailed", deckId, -1);
                return;
            }
            deck.taps[count] = now;
            deck.tapCount = count + 1;
            if (deck.tapCount < deck.taps.length) {
                return;
            }
            deck.tapCount = 0;
            float beatMillis = (deck.taps[deck.taps.length - 1] - deck.taps[0]) / (float) (deck.taps.length - 1);
            bpm = 60000f / beatMillis / deck.pitch;
        }
        correctBpm(deck, bpm);
    }

    /** Gives the deck a corrected BPM: the beat list keeps its first beat and takes the new spacing. */
    static void correctBpm(Deck deck, float bpm) {
        synchronized (ShadowNativeSSDeck.class) {
            if (deck.beats.length > 1 && bpm > 0) {
                float first = deck.beats[0];
                float span = deck.beats[deck.beats.length - 1] - first;
                float spacing = (deck.beats[1] - first) * deck.bpm / bpm;
                float[] beats = new float[(int) (span / spacing) + 1];
                for (int i = 0; i < beats.length; i++) {
                    beats[i] = first + i * spacing;
                }
                deck.beats = beats;
            }
            deck.bpm = bpm;
        }
        ShadowNativeSSTurntable.tempoChanged(deck.id);
        call("onComputationComplete", deck.id, bpm);
    }

    @Implementation
    protected boolean native_is_loaded(int deckId) {
        return deck(deckId).loaded;
    }

    @Implementation
    protected boolean native_is_computation_complete(int deckId) {
        return deck(deckId).computationComplete;
    }

    @Implementation
    protected float native_get_bpm(int deckId) {
        return deck(deckId).bpm;
    }

    @Implementation
    protected float native_get_loudness(int deckId) {
        return deck(deckId).loudness;
    }

    @Implementation
    protected float[] native_get_beat_list(int deckId) {
        return deck(deckId).beats;
    }

    @Implementation
    protected float[] native_get_analyse_beat_list(int deckId) {
        return deck(deckId).beats;
    }

    @Implementation
    protected int native_get_beat_list_length(int deckId) {
        return deck(deckId).beats.length;
    }

    @Implementation
    protected float[] native_get_analyse_xcorr(int deckId) {
        return deck(deckId).xcorr;
    }

    @Implementation
    protected int native_get_xcorr_length(int deckId) {
        return deck(deckId).xcorr.length;
    }

    @Implementation
    protected int native_get_analyse_version(int deckId) {
        return ShadowSSConstantsInterface.ANALYSE_VERSION;
    }

    // ---------------------------------------------------------------- transport and position

    @Implementation
    protected void native_play(int deckId) {
        setPlaying(deck(deckId), true);
    }

    @Implementation
    protected void native_pause(int deckId) {
        setPlaying(deck(deckId), false);
    }

    private static void setPlaying(Deck deck, boolean playing) {
        ShadowNativeSSTurntable.render();
        synchronized (ShadowNativeSSDeck.class) {
            if (!deck.loaded || deck.playing == playing) {
                return;
            }
            double frame = deck.position();
            deck.playing = playing;
            deck.anchor(frame);
        }
        call("onPlayingStatusDidChange", deck.id, playing);
    }

    @Implementation
    protected boolean native_is_playing(int deckId) {
        return deck(deckId).playing;
    }

    @Implementation
    protected ByteBuffer native_get_read_position_shared_memory(int deckId) {
        Deck deck = deck(deckId);
        deck.readPosition.putDouble(0, deck.position());
        return deck.readPosition;
    }

    @Implementation
    protected ByteBuffer native_get_scratch_shared_memory(int deckId) {
        return deck(deckId).scratch;
    }

    @Implementation
    protected float native_get_sample_rate(int deckId) {
        return deck(deckId).sampleRate;
    }

    @Implementation
    protected int native_get_total_number_frames(int deckId) {
        return deck(deckId).totalFrames;
    }

    @Implementation
    protected double native_seek_to_frame(int deckId, double position) {
        ShadowNativeSSTurntable.render();
        Deck deck = deck(deckId);
        synchronized (ShadowNativeSSDeck.class) {
            deck.anchor(position);
            return deck.anchorFrame;
        }
    }

    // ---------------------------------------------------------------- pitch, gain, fader, EQ

    @Implementation
    protected void native_set_pitch(int deckId, float value) {
        setPitch(deck(deckId), value);
        ShadowNativeSSTurntable.synchronise(deckId);
    }

    static void setPitch(Deck deck, float value) {
        ShadowNativeSSTurntable.render();
        synchronized (ShadowNativeSSDeck.class) {
            double frame = deck.position();
            deck.pitch = value;
            deck.anchor(frame);
        }
        call("onPitchChanged", deck.id, (double) value);
    }

    @Implementation
    protected float native_get_pitch(int deckId) {
        return deck(deckId).pitch;
    }

    @Implementation
    protected void native_set_pitch_mode(int deckId, int value) {
        deck(deckId).pitchMode = value;
        call("onPitchModeChanged", deckId, value);
    }

    @Implementation
    protected int native_get_pitch_mode(int deckId) {
        return deck(deckId).pitchMode;
    }

    @Implementation
    protected void native_set_gain(int deckId, float value) {
        ShadowNativeSSTurntable.render();
        deck(deckId).gain = value;
        call("onGainChanged", deckId, value, gainDb(value));
    }

    @Implementation
    protected float native_get_gain(int deckId) {
        return deck(deckId).gain;
    }

    @Implementation
    protected float native_get_gain_db(int deckId) {
        return gainDb(deck(deckId).gain);
    }

    @Implementation
    protected float native_get_gain_min_value(int deckId) {
        return 0f;
    }

    @Implementation
    protected float native_get_gain_max_value(int deckId) {
        return sDefaults != null ? sDefaults.getGainSliderMax() : 4f;
    }

    @Implementation
    protected void native_set_fader(int deckId, float value) {
        ShadowNativeSSTurntable.render();
        deck(deckId).fader = value;
        call("onFaderChanged", deckId, value);
    }

    @Implementation
    protected float native_get_fader(int deckId) {
        return deck(deckId).fader;
    }

    @Implementation
    protected float native_get_fader_db(int deckId) {
        return gainDb(deck(deckId).fader);
    }

    @Implementation
    protected void native_set_eq_low_gain(int deckId, float value) {
        deck(deckId).eqLow = value;
        call("onEqLowGainChanged", deckId, value, gainDb(value));
    }

    @Implementation
    protected void native_set_eq_med_gain(int deckId, float value) {
        deck(deckId).eqMed = value;
        call("onEqMedGainChanged", deckId, value, gainDb(value));
    }

    @Implementation
    protected void native_set_eq_high_gain(int deckId, float value) {
        deck(deckId).eqHigh = value;
        call("onEqHighGainChanged", deckId, value, gainDb(value));
    }

    @Implementation
    protected float native_get_eq_low_gain(int deckId) {
        return deck(deckId).eqLow;
    }

    @Implementation
    protected float native_get_eq_med_gain(int deckId) {
        return deck(deckId).eqMed;
    }

    @Implementation
    protected float native_get_eq_high_gain(int deckId) {
        return deck(deckId).eqHigh;
    }

    @Implementation
    protected float native_get_eq_low_gain_db(int deckId) {
        return gainDb(deck(deckId).eqLow);
    }

    @Implementation
    protected float native_get_eq_med_gain_db(int deckId) {
        return gainDb(deck(deckId).eqMed);
    }

    @Implementation
    protected float native_get_eq_high_gain_db(int deckId) {
        return gainDb(deck(deckId).eqHigh);
    }

    // ---------------------------------------------------------------- cues

    @Implementation
    protected void native_set_cue_point_for_cue_index(int deckId, int cueIndex) {
        Deck deck = deck(deckId);
        deck.cues[cueIndex] = deck.position();
        call("onCuePointForCueIndexChanged", deckId, cueIndex);
    }

    @Implementation
    protected void native_set_cue_position_for_cue_index(int deckId, double value, int cueIndex) {
        deck(deckId).cues[cueIndex] = value;
        call("onCuePointForCueIndexChanged", deckId, cueIndex);
    }

    @Implementation
    protected void native_remove_cue_position_for_cue_index(int deckId, int cueIndex) {
        deck(deckId).cues[cueIndex] = -1;
        call("onCuePointForCueIndexChanged", deckId, cueIndex);
    }

    @Implementation
    protected double native_get_cue_point_for_cue_index(int deckId, int cueIndex) {
        return deck(deckId).cues[cueIndex];
    }

    /**
     * A press on a set cue jumps to it and plays from there; a press on an empty cue sets it at the
     * read position.
     */
    @Implementation
    protected void native_set_cue_press(int deckId, int cueIndex, boolean value) {
        Deck deck = deck(deckId);
        deck.cuePressed[cueIndex] = value;
        call("onCuePressChanged", deckId, cueIndex);
        if (!value || !deck.loaded) {
            return;
        }
        if (deck.cues[cueIndex] < 0) {
            native_set_cue_point_for_cue_index(deckId, cueIndex);
            return;
        }
        ShadowNativeSSTurntable.render();
        synchronized (ShadowNativeSSDeck.class) {
            deck.anchor(deck.cues[cueIndex]);
        }
        setPlaying(deck, true);
    }

    @Implementation
    protected boolean native_is_cue_press_for_cue_index(int deckId, int cueIndex) {
        return deck(deckId).cuePressed[cueIndex];
    }

    @Implementation
    protected void native_set_cue_mode(int deckId, int value, int position) {
        deck(deckId).cueModes[position] = value;
        call("onCueModeChanged", deckId, position);
    }

    @Implementation
    protected int native_get_cue_mode_for_cue_index(int deckId, int cueIndex) {
        return deck(deckId).cueModes[cueIndex];
    }

    @Implementation
    protected void native_set_cue_jump_mode(int deckId, int value, int position) {
        deck(deckId).cueJumpModes[position] = value;
        call("onCueJumpModeChanged", deckId, position);
    }

    @Implementation
    protected int native_get_cue_jump_mode_for_cue_index(int deckId, int cueIndex) {
        return deck(deckId).cueJumpModes[cueIndex];
    }

    // ---------------------------------------------------------------- loops

    @Implementation
    protected void native_set_loop_in(int deckId, double loopInPosition) {
        setLoop(deck(deckId), loopInPosition, deck(deckId).loopOut);
    }

    @Implementation
    protected void native_set_loop_out(int deckId, double loopOutPosition) {
        setLoop(deck(deckId), deck(deckId).loopIn, loopOutPosition);
    }

    @Implementation
    protected void native_unset_loop_in(int deckId) {
        setLoop(deck(deckId), -1, deck(deckId).loopOut);
    }

    @Implementation
    protected void native_unset_loop_out(int deckId) {
        setLoop(deck(deckId), deck(deckId).loopIn, -1);
    }

    @Implementation
    protected void native_set_loop_in_to_closest_beat(int deckId, double value) {
        setLoop(deck(deckId), closestBeat(deck(deckId), value), deck(deckId).loopOut);
    }

    @Implementation
    protected void native_set_loop_out_to_closest_beat(int deckId, double value) {
        setLoop(deck(deckId), deck(deckId).loopIn, closestBeat(deck(deckId), value));
    }

    /** Standard loop lengths: index 7 is one beat, each index doubles it (5 = 1/4, 14 = 128). */
    private static double standardLength(Deck deck, int index) {
        return deck.framesPerBeat() * Math.pow(2, index - 7);
    }

    @Implementation
    protected void native_set_loop_from_current_position_with_standard_length(int deckId, int value) {
        Deck deck = deck(deckId);
        double in = deck.position();
        setLoop(deck, in, in + standardLength(deck, value));
        call("onLoopStandardLengthChanged", deckId, value);
    }

    @Implementation
    protected void native_set_loop_from_closest_beat_with_standard_length(int deckId, int value) {
        Deck deck = deck(deckId);
        double in = closestBeat(deck, deck.position());
        setLoop(deck, in, in + standardLength(deck, value));
        call("onLoopStandardLengthChanged", deckId, value);
    }

    @Implementation
    protected void native_set_loop_end_with_standard_length(int deckId, int value) {
        Deck deck = deck(deckId);
        setLoop(deck, deck.loopIn, deck.loopIn + standardLength(deck, value));
        call("onLoopStandardLengthChanged", deckId, value);
    }

    @Implementation
    protected void native_set_loop_end_with_half_loop_length(int deckId) {
        Deck deck = deck(deckId);
        if (deck.loopIn >= 0 && deck.loopOut > deck.loopIn) {
            setLoop(deck, deck.loopIn, deck.loopIn + (deck.loopOut - deck.loopIn) / 2);
        }
    }

    @Implementation
    protected void native_set_loop_end_with_twice_loop_length(int deckId) {
        Deck deck = deck(deckId);
        if (deck.loopIn >= 0 && deck.loopOut > deck.loopIn) {
            setLoop(deck, deck.loopIn, deck.loopIn + (deck.loopOut - deck.loopIn) * 2);
        }
    }

    private static double closestBeat(Deck deck, double frame) {
        if (deck.beats.length == 0) {
            double beat = deck.framesPerBeat();
            return Math.round(frame / beat) * beat;
        }
        double best = deck.beats[0];
        for (float beat : deck.beats) {
            if (Math.abs(beat - frame) < Math.abs(best - frame)) {
                best = beat;
            }
        }
        return best;
    }

    private static void setLoop(Deck deck, double in, double out) {
        ShadowNativeSSTurntable.render();
        boolean inChanged;
        boolean outChanged;
        synchronized (ShadowNativeSSDeck.class) {
            double frame = deck.position();
            inChanged = in != deck.loopIn;
            outChanged = out != deck.loopOut;
            deck.loopIn = in;
            deck.loopOut = Math.min(out, deck.totalFrames);
            deck.anchor(frame);
        }
        if (inChanged) {
            call("onLoopInChanged", deck.id, deck.loopIn);
        }
        if (outChanged) {
            call("onLoopOutChanged", deck.id, deck.loopOut);
        }
    }

    @Implementation
    protected void native_set_loop_active(int deckId, boolean value) {
        ShadowNativeSSTurntable.render();
        Deck deck = deck(deckId);
        synchronized (ShadowNativeSSDeck.class) {
            double frame = deck.position();
            deck.loopActive = value && deck.loopIn >= 0 && deck.loopOut > deck.loopIn;
            deck.anchor(frame);
        }
        call("onLoopActiveChanged", deckId, deck.loopActive);
    }

    @Implementation
    protected boolean native_is_loop_active(int deckId) {
        return deck(deckId).loopActive;
    }

    @Implementation
    protected double native_get_loop_in(int deckId) {
        return deck(deckId).loopIn;
    }

    @Implementation
    protected double native_get_loop_out(int deckId) {
        return deck(deckId).loopOut;
    }

    @Implementation
    protected void native_set_loop_jump_mode(int deckId, int value) {
        deck(deckId).loopJumpMode = value;
        call("onLoopJumpModeChanged", deckId, value);
    }

    @Implementation
    protected int native_get_loop_jump_mode(int deckId) {
        return deck(deckId).loopJumpMode;
    }

    @Implementation
    protected void native_set_seek_mode(int deckId, int value) {
        deck(deckId).seekMode = value;
    }

    @Implementation
    protected int native_get_seek_mode(int deckId) {
        return deck(deckId).seekMode;
    }

    @Implementation
    protected void native_set_scratch_mode(int deckId, int value) {
        deck(deckId).scratchMode = value;
        call("onScratchModeChanged", deckId, value);
    }

    @Implementation
    protected int native_get_scratch_mode(int deckId) {
        return deck(deckId).scratchMode;
    }

    /**
     * A hand on the platter at the given angle (radians): the deck holds its read position and from
     * then on follows the angle the vinyl view writes to the scratch shared memory, a turn forward
     * (clockwise) moving the read position a platter turn's worth of frames on.
     */
    @Implementation
    protected void native_set_scratch_start(int deckId, float angle) {
        ShadowNativeSSTurntable.render();
        Deck deck = deck(deckId);
        synchronized (ShadowNativeSSDeck.class) {
            if (!deck.loaded || deck.scratching) {
                return;
            }
            deck.scratchFrame = deck.position();
            deck.scratch.putFloat(0, angle);
            deck.scratchAngle = angle;
            deck.scratching = true;
            deck.anchor(deck.scratchFrame);
        }
        call("onScratchActiveChanged", deckId, true);
    }

    /** The hand leaves the platter: the deck goes on from where the scratch left it. */
    @Implementation
    protected void native_set_scratch_end(int deckId) {
        ShadowNativeSSTurntable.render();
        Deck deck = deck(deckId);
        synchronized (ShadowNativeSSDeck.class) {
            if (!deck.scratching) {
                return;
            }
            double frame = deck.position();
            deck.scratching = false;
            deck.anchor(frame);
        }
        call("onScratchActiveChanged", deckId, false);
    }

    @Implementation
    protected boolean native_is_scratch_active(int deckId) {
        return deck(deckId).scratching;
    }

    // ---------------------------------------------------------------- effects (values kept and echoed)

    private static void flag(int deckId, String key, boolean value, String callback) {
        deck(deckId).flags.put(key, value);
        call(callback, deckId, value);
    }

    private static boolean flag(int deckId, String key) {
        return deck(deckId).flags.getOrDefault(key, false);
    }

    private static void value(int deckId, String key, float value, String callback) {
        deck(deckId).values.put(key, value);
        if (callback != null) {
            call(callback, deckId, value);
        }
    }

    private static float value(int deckId, String key) {
        return deck(deckId).values.getOrDefault(key, 0f);
    }

    private static void xy(int deckId, String key, float x, float y, String callback) {
        deck(deckId).values.put(key + "X", x);
        deck(deckId).values.put(key + "Y", y);
        call(callback, deckId, x, y);
    }

    @Implementation
    protected void native_set_echo_active(int deckId, boolean value) {
        flag(deckId, "echo", value, "onEchoActiveChanged");
    }

    @Implementation
    protected boolean native_is_echo_active(int deckId) {
        return flag(deckId, "echo");
    }

    @Implementation
    protected void native_set_echo_out_active(int deckId, boolean value) {
        flag(deckId, "echoOut", value, "onEchoOutActiveChanged");
    }

    @Implementation
    protected boolean native_is_echo_out_active(int deckId) {
        return flag(deckId, "echoOut");
    }

    @Implementation
    protected void native_set_echo_amount(int deckId, float value) {
        value(deckId, "echoAmount", value, "onEchoAmountChanged");
    }

    @Implementation
    protected float native_get_echo_amount(int deckId) {
        return value(deckId, "echoAmount");
    }

    @Implementation
    protected void native_set_echo_delay_ratio(int deckId, float value) {
        value(deckId, "echoDelayRatio", value, "onEchoDelayRatioChanged");
    }

    @Implementation
    protected float native_get_echo_delay_ratio(int deckId) {
        return value(deckId, "echoDelayRatio");
    }

    @Implementation
    protected void native_set_echo_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "echo", xValue, yValue, "onEchoXandYChanged");
    }

    @Implementation
    protected float native_get_echo_x(int deckId) {
        return value(deckId, "echoX");
    }

    @Implementation
    protected float native_get_echo_y(int deckId) {
        return value(deckId, "echoY");
    }

    @Implementation
    protected void native_set_reverb_active(int deckId, boolean value) {
        flag(deckId, "reverb", value, "onReverbActiveChanged");
    }

    @Implementation
    protected boolean native_is_reverb_active(int deckId) {
        return flag(deckId, "reverb");
    }

    @Implementation
    protected void native_set_reverb_dry_wet(int deckId, float value) {
        value(deckId, "reverbDryWet", value, "onReverbDryWetChanged");
    }

    @Implementation
    protected float native_get_reverb_dry_wet(int deckId) {
        return value(deckId, "reverbDryWet");
    }

    @Implementation
    protected void native_set_reverb_rvt(int deckId, float value) {
        value(deckId, "reverbRvt", value, "onReverbRVTChanged");
    }

    @Implementation
    protected float native_get_reverb_rvt(int deckId) {
        return value(deckId, "reverbRvt");
    }

    @Implementation
    protected void native_set_reverb_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "reverb", xValue, yValue, "onReverbXandYChanged");
    }

    @Implementation
    protected float native_get_reverb_x(int deckId) {
        return value(deckId, "reverbX");
    }

    @Implementation
    protected float native_get_reverb_y(int deckId) {
        return value(deckId, "reverbY");
    }

    @Implementation
    protected void native_set_resonator_active(int deckId, boolean value) {
        flag(deckId, "resonator", value, "onResonatorActiveChanged");
    }

    @Implementation
    protected boolean native_is_resonator_active(int deckId) {
        return flag(deckId, "resonator");
    }

    @Implementation
    protected void native_set_resonator_delay_ms(int deckId, float value) {
        value(deckId, "resonatorDelay", value, "onResonatorDelayMSChanged");
    }

    @Implementation
    protected float native_get_resonator_delay_ms(int deckId) {
        return value(deckId, "resonatorDelay");
    }

    @Implementation
    protected void native_set_resonator_dry_wet(int deckId, float value) {
        value(deckId, "resonatorDryWet", value, "onResonatorDryWetChanged");
    }

    @Implementation
    protected float native_get_resonator_dry_wet(int deckId) {
        return value(deckId, "resonatorDryWet");
    }

    @Implementation
    protected void native_set_resonator_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "resonator", xValue, yValue, "onResonatorXandYChanged");
    }

    @Implementation
    protected float native_get_resonator_x(int deckId) {
        return value(deckId, "resonatorX");
    }

    @Implementation
    protected float native_get_resonator_y(int deckId) {
        return value(deckId, "resonatorY");
    }

    @Implementation
    protected void native_set_flanger_active(int deckId, boolean value) {
        flag(deckId, "flanger", value, "onFlangerActiveChanged");
    }

    @Implementation
    protected boolean native_is_flanger_active(int deckId) {
        return flag(deckId, "flanger");
    }

    @Implementation
    protected void native_set_flanger_dryWet(int deckId, float value) {
        value(deckId, "flangerDryWet", value, "onFlangerDryWetChanged");
    }

    @Implementation
    protected float native_get_flanger_dryWet(int deckId) {
        return value(deckId, "flangerDryWet");
    }

    @Implementation
    protected void native_set_flanger_speed(int deckId, float value) {
        value(deckId, "flangerSpeed", value, "onFlangerSpeedChanged");
    }

    @Implementation
    protected float native_get_flanger_speed(int deckId) {
        return value(deckId, "flangerSpeed");
    }

    @Implementation
    protected void native_set_flanger_depth(int deckId, float value) {
        value(deckId, "flangerDepth", value, "onFlangerDepthChanged");
    }

    @Implementation
    protected float native_get_flanger_depth(int deckId) {
        return value(deckId, "flangerDepth");
    }

    @Implementation
    protected void native_set_flanger_delay(int deckId, float value) {
        value(deckId, "flangerDelay", value, "onFlangerDelayChanged");
    }

    @Implementation
    protected float native_get_flanger_delay(int deckId) {
        return value(deckId, "flangerDelay");
    }

    @Implementation
    protected void native_set_flanger_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "flanger", xValue, yValue, "onFlangerXAndYChanged");
    }

    @Implementation
    protected float native_get_flanger_x(int deckId) {
        return value(deckId, "flangerX");
    }

    @Implementation
    protected float native_get_flanger_y(int deckId) {
        return value(deckId, "flangerY");
    }

    @Implementation
    protected void native_set_phaser_active(int deckId, boolean value) {
        flag(deckId, "phaser", value, "onPhaserActiveChanged");
    }

    @Implementation
    protected boolean native_is_phaser_active(int deckId) {
        return flag(deckId, "phaser");
    }

    @Implementation
    protected void native_set_phaser_dry_wet(int deckId, float value) {
        value(deckId, "phaserDryWet", value, "onPhaserDryWetChanged");
    }

    @Implementation
    protected float native_get_phaser_dry_wet(int deckId) {
        return value(deckId, "phaserDryWet");
    }

    @Implementation
    protected void native_set_phaser_frequency(int deckId, float value) {
        value(deckId, "phaserFrequency", value, "onPhaserFrequencyChanged");
    }

    @Implementation
    protected float native_get_phaser_frequency(int deckId) {
        return value(deckId, "phaserFrequency");
    }

    @Implementation
    protected void native_set_phaser_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "phaser", xValue, yValue, "onPhaserXandYChanged");
    }

    @Implementation
    protected float native_get_phaser_x(int deckId) {
        return value(deckId, "phaserX");
    }

    @Implementation
    protected float native_get_phaser_y(int deckId) {
        return value(deckId, "phaserY");
    }

    @Implementation
    protected void native_set_bliss_active(int deckId, boolean value) {
        flag(deckId, "bliss", value, "onBlissActiveChanged");
    }

    @Implementation
    protected boolean native_is_bliss_active(int deckId) {
        return flag(deckId, "bliss");
    }

    @Implementation
    protected void native_set_bliss_frequency(int deckId, float value) {
        value(deckId, "blissFrequency", value, "onBlissFrequencyChanged");
    }

    @Implementation
    protected float native_get_bliss_frequency(int deckId) {
        return value(deckId, "blissFrequency");
    }

    @Implementation
    protected void native_set_bliss_gain(int deckId, float value) {
        value(deckId, "blissGain", value, "onBlissGainChanged");
    }

    @Implementation
    protected float native_get_bliss_gain(int deckId) {
        return value(deckId, "blissGain");
    }

    @Implementation
    protected void native_set_bliss_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "bliss", xValue, yValue, "onBlissXandYChanged");
    }

    @Implementation
    protected float native_get_bliss_x(int deckId) {
        return value(deckId, "blissX");
    }

    @Implementation
    protected float native_get_bliss_y(int deckId) {
        return value(deckId, "blissY");
    }

    @Implementation
    protected void native_set_cvtk_filter_active(int deckId, boolean value) {
        flag(deckId, "cvtk", value, "onCvTKFilterActiveChanged");
    }

    @Implementation
    protected boolean native_is_cvtk_filter_active(int deckId) {
        return flag(deckId, "cvtk");
    }

    @Implementation
    protected void native_set_cvtk_filter_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "cvtk", xValue, yValue, "onCvTKFilterXandYChanged");
    }

    @Implementation
    protected float native_get_cvtk_filter_X(int deckId) {
        return value(deckId, "cvtkX");
    }

    @Implementation
    protected float native_get_cvtk_filter_Y(int deckId) {
        return value(deckId, "cvtkY");
    }

    @Implementation
    protected void native_set_dvtk_filter_active(int deckId, boolean value) {
        flag(deckId, "dvtk", value, "onDvTKFilterActiveChanged");
    }

    @Implementation
    protected boolean native_is_dvtk_filter_active(int deckId) {
        return flag(deckId, "dvtk");
    }

    @Implementation
    protected void native_set_dvtk_filter_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "dvtk", xValue, yValue, "onDvTKFilterXandYChanged");
    }

    @Implementation
    protected float native_get_dvtk_filter_X(int deckId) {
        return value(deckId, "dvtkX");
    }

    @Implementation
    protected float native_get_dvtk_filter_Y(int deckId) {
        return value(deckId, "dvtkY");
    }

    @Implementation
    protected void native_set_absorb_active(int deckId, boolean value) {
        flag(deckId, "absorb", value, "onAbsorbActiveChanged");
    }

    @Implementation
    protected boolean native_is_absorb_active(int deckId) {
        return flag(deckId, "absorb");
    }

    @Implementation
    protected void native_set_absorb_auto_sequence_active(int deckId, boolean value) {
        flag(deckId, "absorbAutoSequence", value, "onAbsorbAutoSequenceActiveChanged");
    }

    @Implementation
    protected boolean native_is_absorb_auto_sequence_active(int deckId) {
        return flag(deckId, "absorbAutoSequence");
    }

    @Implementation
    protected void native_set_absorb_lh_freq(int deckId, float value) {
        value(deckId, "absorbLHFreq", value, "onAbsorbLHFreqChanged");
    }

    @Implementation
    protected float native_get_absorb_lh_freq(int deckId) {
        return value(deckId, "absorbLHFreq");
    }

    @Implementation
    protected void native_set_gate_active(int deckId, boolean value) {
        flag(deckId, "gate", value, "onGateActiveChanged");
    }

    @Implementation
    protected boolean native_is_gate_active(int deckId) {
        return flag(deckId, "gate");
    }

    @Implementation
    protected void native_set_gate_interval_mux(int deckId, float value) {
        value(deckId, "gateIntervalMux", value, "onGateIntervalMuxChanged");
    }

    @Implementation
    protected float native_get_gate_interval_mux(int deckId) {
        return value(deckId, "gateIntervalMux");
    }

    @Implementation
    protected void native_set_gate_low_gain(int deckId, float value) {
        value(deckId, "gateLowGain", value, "onGateLowGainChanged");
    }

    @Implementation
    protected float native_get_gate_low_gain(int deckId) {
        return value(deckId, "gateLowGain");
    }

    @Implementation
    protected void native_set_gate_x_and_y(int deckId, float xValue, float yValue) {
        xy(deckId, "gate", xValue, yValue, "onGateXandYChanged");
    }

    @Implementation
    protected float native_get_gate_x(int deckId) {
        return value(deckId, "gateX");
    }

    @Implementation
    protected float native_get_gate_y(int deckId) {
        return value(deckId, "gateY");
    }

    @Implementation
    protected void native_set_beat_grid_active(int deckId, boolean value) {
        flag(deckId, "beatGrid", value, "onBeatGridStatusDidChanged");
    }

    @Implementation
    protected boolean native_is_beat_grid_active(int deckId) {
        return flag(deckId, "beatGrid");
    }

    @Implementation
    protected void native_set_double_flip_active(int deckId, boolean value) {
        flag(deckId, "doubleFlip", value, "onDoubleFlipActiveChanged");
    }

    @Implementation
    protected boolean native_is_double_flip_active(int deckId) {
        return flag(deckId, "doubleFlip");
    }

    @Implementation
    protected void native_set_reverse_active(int deckId, boolean value) {
        flag(deckId, "reverse", value, "onReverseActiveChanged");
    }

    @Implementation
    protected boolean native_is_reverse_active(int deckId) {
        return flag(deckId, "reverse");
    }

    /** Inertia on a scratch the hand has left: the platter comes back to the deck's speed and the scratch ends. */
    @Implementation
    protected void native_set_inertia_active(int deckId, boolean value) {
        deck(deckId).flags.put("inertia", value);
        if (value && native_is_scratch_active(deckId)) {
            native_set_scratch_end(deckId);
            call("onEndOfInertia", deckId);
        }
    }

    @Implementation
    protected boolean native_is_inertia_active(int deckId) {
        return flag(deckId, "inertia");
    }

    @Implementation
    protected void native_set_inertia_factor(int deckId, float value) {
        value(deckId, "inertiaFactor", value, "onInertiaFactorChanged");
    }

    @Implementation
    protected float native_get_inertia_factor(int deckId) {
        return value(deckId, "inertiaFactor");
    }

    @Implementation
    protected void native_set_quick_start_factor(int deckId, float value) {
        value(deckId, "quickStartFactor", value, "onQuickStartFactorChanged");
    }

    @Implementation
    protected float native_get_quick_start_factor(int deckId) {
        return value(deckId, "quickStartFactor");
    }

    @Implementation
    protected void native_set_scratch_smoothness_factor(int deckId, float value) {
        value(deckId, "scratchSmoothness", value, "onScratchSmoothnessFactorChanged");
    }

    @Implementation
    protected float native_get_scratch_smoothness_factor(int deckId) {
        return value(deckId, "scratchSmoothness");
    }

    @Implementation
    protected void native_set_vinyl_mode(int deckId, int value) {
        deck(deckId).values.put("vinylMode", (float) value);
    }

    @Implementation
    protected int native_get_vinyl_mode(int deckId) {
        return (int) value(deckId, "vinylMode");
    }

    /** The platter turns at 33 1/3 rpm with the read position: its angle in radians, 0 to 2 pi. */
    @Implementation
    protected float native_get_vinyl_angle(int deckId) {
        Deck deck = deck(deckId);
        double seconds = deck.position() / deck.sampleRate;
        return (float) ((seconds * 2 * Math.PI * (100.0 / 3) / 60) % (2 * Math.PI));
    }

    @Implementation
    protected void native_set_beat_grid_preset(int deckId, int value) {
        deck(deckId).values.put("beatGridPreset", (float) value);
        call("onBeatGridPresetDidChanged", deckId, value);
    }

    @Implementation
    protected int native_get_beat_grid_preset(int deckId) {
        return (int) value(deckId, "beatGridPreset");
    }

    @Implementation
    protected void native_set_beat_grid_matrice(int deckId, int[] value) {
        deck(deckId).beatGridMatrice = value;
        call("onBeatGridMatriceDidChanged", deckId, value);
    }

    @Implementation
    protected int[] native_get_beat_grid_matrice(int deckId) {
        return deck(deckId).beatGridMatrice;
    }

    @Implementation
    protected void native_start_roll_with_bpm_ratio(int deckId, int bpmRatio) {
        deck(deckId).values.put("rollRatio", (float) bpmRatio);
        call("onRollBPMRatio", deckId, bpmRatio);
        flag(deckId, "roll", true, "onRollActiveChanged");
    }

    @Implementation
    protected void native_stop_roll(int deckId) {
        flag(deckId, "roll", false, "onRollActiveChanged");
    }

    @Implementation
    protected boolean native_is_roll_active(int deckId) {
        return flag(deckId, "roll");
    }

    @Implementation
    protected int native_get_roll_bpm_ratio(int deckId) {
        return (int) value(deckId, "rollRatio");
    }

    @Implementation
    protected void native_start_roll_filter_with_bpm_ratio(int deckId, int bpmRatio) {
        deck(deckId).values.put("rollFilterRatio", (float) bpmRatio);
        call("onRollFilterBPMRatio", deckId, bpmRatio);
        flag(deckId, "rollFilter", true, "onRollFilterActiveChanged");
    }

    @Implementation
    protected void native_stop_roll_filter(int deckId) {
        flag(deckId, "rollFilter", false, "onRollFilterActiveChanged");
    }

    @Implementation
    protected boolean native_is_roll_filter_active(int deckId) {
        return flag(deckId, "rollFilter");
    }

    @Implementation
    protected int native_get_roll_filter_bpm_ratio(int deckId) {
        return (int) value(deckId, "rollFilterRatio");
    }
}
