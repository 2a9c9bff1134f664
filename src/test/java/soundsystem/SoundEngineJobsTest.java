package soundsystem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.os.Environment;
import android.os.Looper;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCrossFaderObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEncodingListener;
import com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.lame.EncodingParams;
import com.belberio.android.sdk.soundsystem.library.lame.SSEncodingUtils;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.LargeSpectrumGlSurfaceView;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemDefaultValues;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.belberio.apps.renvoza.expert.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sound engine's jobs, called the way the program calls them (LoadingActivity2 starts the
 * engine and wires the decks; the deck screen loads, plays, sets cues/loops, records and exports).
 */
@RunWith(RobolectricTestRunner.class)
public class SoundEngineJobsTest {

    private static final int RATE = 22050;
    private static final int SECONDS = 8;

    private Context context;
    private SSDeckController deck;
    private SSTurntableController turntable;

    @Before
    public void startEngineAndWireDecks() {
        context = RuntimeEnvironment.getApplication();
        if (!SoundSystem.isSoundSystemStarted()) {
            SoundSystemInitializer initializer = SoundSystemInitializer.getDefaultSoundSystemInitializer();
            SSDeviceFeature.init(context);
            SoundSystem.getInstance().init(initializer, false);
            SoundSystem.getInstance().resume();
        }
        deck = new SSDeckController(context, 0);
        SSDeck.getInstance().subscribeController(deck);
        turntable = new SSTurntableController(context);
        SSTurntable.getInstance().suscribeController(turntable);
    }

    @After
    public void unwire() {
        // the engine keeps a deck's settings across loads: leave them as the next test expects
        deck.pause();
        deck.setPitch(1f);
        deck.setLoopActive(false);
        SSDeck.getInstance().unsubscribeController(deck);
        SSTurntable.getInstance().unsuscribeController(turntable);
    }

    @Test
    public void startTheEngine() {
        assertTrue(SoundSystem.isSoundSystemStarted());
        assertEquals(33, SoundSystemDefaultValues.NB_CUES);
        assertEquals(1, SSDeck.getInstance().getDeckControllersForId(0).size());
    }

    @Test
    public void loadATrackAndGetItsBpm() throws Exception {
        List<Float> bpms = new ArrayList<>();
        List<Boolean> loaded = new ArrayList<>();
        deck.getSSDeckControllerCallbackManager().addLoadTrackObserver(new LoadTrack() {
            @Override
            public void onTrackLoaded(boolean isLoaded, SSDeckController source) {
                loaded.add(isLoaded);
            }
        });
        deck.getSSDeckControllerCallbackManager().addAnalyseObserver(new SSAnalyseObserver() {
            @Override
            public void onComputationStarted(SSDeckController source) {
            }

            @Override
            public void onComputationComplete(float bpm, SSDeckController source) {
                bpms.add(bpm);
            }
        });

        deck.loadFile(clickTrack(120).getAbsolutePath(), null, null);
        waitFor(() -> !bpms.isEmpty());

        assertEquals(List.of(true), loaded);
        assertEquals(120f, bpms.get(0), 1f);
        assertEquals(120f, deck.getBpm(), 1f);
        assertTrue(deck.isLoaded());
        assertTrue(deck.isComputationComplete());
    }

    @Test
    public void aMissingFileFails() {
        List<String> failures = new ArrayList<>();
        deck.getSSDeckControllerCallbackManager().addLoadTrackObserver(new LoadTrack() {
            @Override
            public void onTrackLoadFailed(SSDeckController source, int code, String message, String path) {
                failures.add(path);
            }
        });
        String missing = new File(context.getFilesDir(), "missing.mp3").getAbsolutePath();

        deck.loadFile(missing, null, null);
        waitFor(() -> !failures.isEmpty());

        assertEquals(List.of(missing), failures);
        assertFalse(deck.isLoaded());
    }

    @Test
    public void playAndPause() throws Exception {
        load(clickTrack(120));
        List<Boolean> statuses = new ArrayList<>();
        deck.getSSDeckControllerCallbackManager().addPlayingStatusObserver(new PlayingStatus() {
            @Override
            public void onPlayingStatusDidChange(boolean isPlaying, SSDeckController source) {
                statuses.add(isPlaying);
            }
        });

        deck.play();
        assertTrue(deck.isPlaying());
        deck.pause();
        assertFalse(deck.isPlaying());
        idle(0);

        assertEquals(List.of(true, false), statuses);
    }

    @Test
    public void positionAndDurationFollowPlayback() throws Exception {
        load(clickTrack(120));
        List<String> ends = new ArrayList<>();
        deck.getSSDeckControllerCallbackManager().addPlayingStatusObserver(new PlayingStatus() {
            @Override
            public void onEndOfMusic(SSDeckController source) {
                ends.add("end");
            }
        });

        assertEquals(SECONDS * 1000, deck.getDurationMilliseconds());
        deck.play();
        idle(3000);
        assertEquals(3000, deck.getCurrentTimeMilliseconds());

        deck.seekToFrame(RATE * 6);
        assertEquals(6000, deck.getCurrentTimeMilliseconds());
        idle(2500);

        assertEquals(List.of("end"), ends);
        assertFalse(deck.isPlaying());
        assertEquals(SECONDS * 1000, deck.getCurrentTimeMilliseconds());
    }

    @Test
    public void pitchEqAndCrossfaderAreEchoedToObservers() {
        List<Float> echoed = new ArrayList<>();
        deck.getSSDeckControllerCallbackManager().addPitchStateObserver((pitch, source) -> echoed.add(pitch));
        deck.getSSDeckControllerCallbackManager().addEqualizerObserver(new SSEqualizerObserver() {
            @Override
            public void onEqLowGainChanged(float value, float position, SSDeckController source) {
                echoed.add(value);
            }

            @Override
            public void onEqMedGainChanged(float value, float position, SSDeckController source) {
            }

            @Override
            public void onEqHighGainChanged(float value, float position, SSDeckController source) {
            }
        });
        turntable.getSSTurntableControllerCallbackManager().addCrosFaderValueObserver(
                (SSCrossFaderObserver.Value) (value, source) -> echoed.add(value));

        deck.setPitch(1.08f);
        deck.setEqLowGain(0.25f);
        turntable.setCrossfader(0.2f);
        idle(0);

        assertEquals(List.of(1.08f, 0.25f, 0.2f), echoed);
        assertEquals(1.08f, deck.getPitch(), 0f);
        assertEquals(0.25f, deck.getEqLowGain(), 0f);
        assertEquals(0.2f, turntable.getCrossfader(), 0f);
    }

    @Test
    public void setACueAndJumpToIt() throws Exception {
        load(clickTrack(120));
        deck.play();
        idle(2000);
        deck.setCuePointForCueIndex(0);
        idle(3000);

        deck.setCuePress(0, true);

        assertEquals(2.0 * RATE, deck.getCuePointForCueIndex(0), 1);
        assertEquals(2000, deck.getCurrentTimeMilliseconds());
        assertTrue(deck.isPlaying());
    }

    @Test
    public void aLoopKeepsPlaybackBetweenItsBounds() throws Exception {
        load(clickTrack(120));
        deck.play();
        idle(1000);
        deck.setLoopFromCurrentPositionWithStandardLength(7);
        deck.setLoopActive(true);
        idle(3000);

        assertTrue(deck.isLoopActive());
        assertEquals(RATE / 2.0, deck.getLoopOut() - deck.getLoopIn(), RATE / 100.0);
        assertTrue(deck.getReadPosition() >= deck.getLoopIn());
        assertTrue(deck.getReadPosition() < deck.getLoopOut());
    }

    @Test
    public void recordAMixToWav() throws Exception {
        load(clickTrack(120));
        deck.play();
        assertTrue(SSEncodingUtils.startRecord(context, turntable, "renvoza"));
        idle(3000);
        assertEquals(3.0, turntable.getCurrentRecordDuration(), 0.01);

        File record = SSEncodingUtils.stopRecord();

        assertFalse(turntable.isRecording());
        assertTrue(record.getPath().endsWith(".wav"));
        assertEquals(new File(context.getFilesDir(), "renvoza"), record.getParentFile());
        ByteBuffer header = header(record);
        assertEquals(0x46464952, header.getInt(0)); // "RIFF"
        int rate = header.getInt(24);
        assertEquals(3L * rate * 4, header.getInt(40) & 0xFFFFFFFFL);
        assertEquals(44 + 3L * rate * 4, record.length());
        assertTrue("the playing deck is heard in the record", peak(record) > 10000);
    }

    @Test
    public void exportAMixToMp3() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File wav = clickTrack(120);
        CountDownLatch done = new CountDownLatch(1);
        String[] output = new String[1];

        SSEncodingUtils.exportToMp3(wav.getAbsolutePath(), "renvoza", "mix", new EncodingParams(44100), "7",
                new SSEncodingListener() {
                    @Override
                    public void onEncodingProgressChanged(float progress) {
                    }

                    @Override
                    public void onEncodingCompleted(String path) {
                        output[0] = path;
                        done.countDown();
                    }

                    @Override
                    public void onEncodingFailed(int errorCode) {
                        output[0] = "failed " + errorCode;
                        done.countDown();
                    }
                });

        assertTrue(done.await(60, TimeUnit.SECONDS));
        File mp3 = new File(output[0]);
        assertEquals(output[0], "mix.mp3", mp3.getName());
        ByteBuffer header = header(mp3);
        boolean id3 = header.get(0) == 'I' && header.get(1) == 'D' && header.get(2) == '3';
        boolean frameSync = (header.get(0) & 0xFF) == 0xFF && (header.get(1) & 0xE0) == 0xE0;
        assertTrue(id3 || frameSync);
        assertTrue(mp3.length() > 1000);
    }

    @Test
    public void aWaveformViewIsBuiltOnItsDeck() {
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.deckId, "0").build();
        LargeSpectrumGlSurfaceView view = new LargeSpectrumGlSurfaceView(context, attributes);

        view.initWithDeckId(0, Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, false);
        view.setVinylMode(1);

        assertEquals(1, deck.getVinylMode());
        assertEquals(1, view.getVinylMode());
    }

    @Test
    public void reloadingATrackRestoresItsCuesAndBpmFromItsPreloadData() throws Exception {
        File track = clickTrack(120);
        load(track);
        deck.setCuePositionForCueIndex(RATE * 3, 2);
        float bpm = deck.getBpm();
        String preload = deck.getStringPreloadData();

        load(clickTrack(90));
        assertEquals(-1, deck.getCuePointForCueIndex(2), 0);
        deck.loadFile(track.getAbsolutePath(), preload, null);
        waitFor(() -> deck.isComputationComplete() && deck.getCuePointForCueIndex(2) >= 0);

        assertEquals(RATE * 3, deck.getCuePointForCueIndex(2), 0);
        assertEquals(-1, deck.getCuePointForCueIndex(0), 0);
        assertEquals(bpm, deck.getBpm(), 0f);
    }

    // ------------------------------------------------------------------ helpers

    private void load(File file) {
        boolean[] complete = new boolean[1];
        deck.getSSDeckControllerCallbackManager().addAnalyseObserver(new SSAnalyseObserver() {
            @Override
            public void onComputationStarted(SSDeckController source) {
            }

            @Override
            public void onComputationComplete(float bpm, SSDeckController source) {
                complete[0] = true;
            }
        });
        deck.loadFile(file.getAbsolutePath(), null, null);
        waitFor(() -> complete[0]);
    }

    /** Runs the main looper until the condition holds (the engine reports from its own thread). */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** A mono 16-bit WAV of SECONDS seconds with a short 1 kHz click on every beat. */
    private File clickTrack(int bpm) throws IOException {
        int frames = RATE * SECONDS;
        int beat = RATE * 60 / bpm;
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            int inBeat = i % beat;
            double click = inBeat < RATE / 50 ? Math.sin(2 * Math.PI * 1000 * inBeat / RATE) : 0;
            data.putShort((short) (click * 20000));
        }
        File file = new File(context.getFilesDir(), "click" + bpm + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file;
    }

    private static int peak(File wav) throws IOException {
        ByteBuffer samples = ByteBuffer.wrap(java.nio.file.Files.readAllBytes(wav.toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        for (int at = 44; at + 1 < samples.limit(); at += 2) {
            peak = Math.max(peak, Math.abs(samples.getShort(at)));
        }
        return peak;
    }

    private static ByteBuffer header(File file) throws IOException {
        byte[] bytes = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(bytes);
        }
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private abstract static class LoadTrack implements SSLoadTrackObserver {
        @Override
        public void onTrackLoaded(boolean isLoaded, SSDeckController source) {
        }

        @Override
        public void onTrackUnloaded(boolean isUnloaded, SSDeckController source) {
        }

        @Override
        public void onTrackLoadFailed(SSDeckController source, int code, String message, String path) {
        }
    }

    private abstract static class PlayingStatus implements SSPlayingStatusObserver {
        @Override
        public void onPlayingStatusDidChange(boolean isPlaying, SSDeckController source) {
        }

        @Override
        public void onEndOfMusic(SSDeckController source) {
        }
    }
}
