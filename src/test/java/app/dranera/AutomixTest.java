package app.dranera;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.notify.Decks;
import com.sdk.android.djit.datamodels.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The automix: the queue played on the two decks, the next track preloaded on the other deck and
 * a crossfade to it (engine stand-in, decks wired as the splash leaves them; the clock is advanced).
 */
@RunWith(RobolectricTestRunner.class)
public class AutomixTest {

    private Context context;
    private Decks engine;
    private SSDeckController[] decks;
    private SSTurntableController turntable;
    private DraneraManager automix;
    private QueueManager queue;

    @Before
    public void wireDecksAndQueueThreeTracks() throws Exception {
        context = RuntimeEnvironment.getApplication();
        engine = new Decks(context);
        decks = engine.decks;
        turntable = engine.turntable;
        queue = QueueManager.getInstanceWithInit(context);
        List<Track> tracks = new ArrayList<>();
        tracks.add(track(1, "one"));
        tracks.add(track(2, "two"));
        tracks.add(track(3, "three"));
        queue.addTracks(tracks);
        // the test tracks last 40 s: the next transition starts 30 s before the end and lasts 10 s
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat(context.getString(R.string.prefKeyStartDranera), 30f)
                .putFloat(context.getString(R.string.prefKeyDurationTransitionDranera), 10f).commit();
        automix = DraneraManager.getInstance(context);
        automix.setProgressListener(new DraneraManager.DraneraProgressListener() {
            @Override
            public void onTrackStarted(int deck) {
            }

            @Override
            public void onTrackError(int deck) {
            }

            @Override
            public void onTrackReady(File file, int deck) {
            }

            @Override
            public void onProgress(int deck, long position, long duration) {
            }
        });
    }

    @After
    public void unwire() throws Exception {
        automix.stop();
        // the queue singleton would outlive the application Robolectric makes for each test
        java.lang.reflect.Field instance = QueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the engine stand-in outlives the test too: empty the decks and bring the crossfader back
        turntable.setCrossfader(0f);
        for (SSDeckController deck : decks) {
            deck.pause();
            deck.loadFile(new File(context.getFilesDir(), "none.wav").getAbsolutePath(), null, null);
        }
        Thread.sleep(100);
        engine.release();
    }

    private LocalTrack track(long id, String title) throws Exception {
        File file = new File(context.getFilesDir(), title + ".wav");
        AudioFiles.writeRecordedWav(file, 44100 * 40);
        LocalTrack track = new LocalTrack();
        track.fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"artist\":\"Artist\",\"duration\":40000,"
                + "\"musicUrl\":\"" + file.getAbsolutePath() + "\"}");
        return track;
    }

    /** Lets the engine's worker and the main looper run until the condition holds (clock moves 50 ms a step). */
    private void runUntil(BooleanSupplier condition, int maxSteps) throws InterruptedException {
        for (int i = 0; i < maxSteps && !condition.getAsBoolean(); i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private String trackOn(int deck) {
        Track track = TrackManager.getInstance(context).getLoadedTrack(deck);
        return track == null ? null : track.getTrackName();
    }

    private void startAndWaitForDeckB() throws InterruptedException {
        automix.start();
        runUntil(() -> decks[0].isLoaded() && decks[0].isPlaying(), 400);
        assertEquals("one", trackOn(0));
        // the next track is preloaded on the other deck once the first transition is over
        runUntil(() -> decks[1].isLoaded() && "two".equals(trackOn(1)), 400);
    }

    @Test
    public void aTransitionAtTheEndOfATrackStillCrossesOver() throws Exception {
        DeckTimeTracker timer = new DeckTimeTracker(context);
        automix.start();
        runUntil(() -> decks[0].isLoaded() && decks[0].isPlaying(), 400);
        timer.startTimer();
        // deck A has played to its end before the next track is ready on deck B
        decks[0].seekToFrame(decks[0].getTotalNumberFrames() - 22050);
        runUntil(() -> "two".equals(trackOn(1)) && decks[1].isPlaying(), 400);
        runUntil(() -> turntable.getCrossfader() == 1f, 40);
        assertFalse(automix.isTransitionInProgress());
        timer.stopIfIdle(true);
    }

    @Test
    public void skipCrossfadesToTheNextTrackAtOnce() throws Exception {
        startAndWaitForDeckB();
        assertEquals(0f, turntable.getCrossfader(), 0f);

        // the transition is armed once the engine has told the automix that deck B is loaded
        boolean[] requested = new boolean[1];
        runUntil(() -> requested[0] || (requested[0] = automix.requestTransition()), 400);
        runUntil(() -> turntable.getCrossfader() == 1f, 400);
        assertTrue(decks[1].isPlaying());
        assertEquals(1, automix.getActiveDeck());
    }

    @Test
    public void theTransitionEffectIsOffOnceTheCrossfadeEnds() throws Exception {
        String echo = context.getResources().getStringArray(R.array.list_entry_dranera_effects)[1];
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.prefKeyDraneraEffects), echo).commit();
        startAndWaitForDeckB();

        boolean[] requested = new boolean[1];
        runUntil(() -> requested[0] || (requested[0] = automix.requestTransition()), 400);
        assertTrue(decks[0].isEchoActive());
        runUntil(() -> turntable.getCrossfader() == 1f, 400);
        assertFalse(decks[0].isEchoActive());
        assertFalse(decks[1].isEchoActive());
    }

    @Test
    public void queuedTracksAreReorderedAndRemoved() throws Exception {
        automix.start();
        assertEquals("two", queue.getNextDraneraTrack().getTrackName());

        queue.moveDraneraTrack(1, 0);
        assertEquals("three", queue.getNextDraneraTrack().getTrackName());

        queue.removeDraneraTrackAt(0, true);
        assertEquals(1, queue.getDraneraQueue().size());
        assertEquals("two", queue.getNextDraneraTrack().getTrackName());
    }

    @Test
    public void removingAnAutomixTrackKeepsTheTracksAddedByHand() throws Exception {
        automix.start();
        queue.addManualTrack(track(4, "four"));

        queue.removeDraneraTrack(queue.getNextDraneraTrack());
        assertEquals(1, queue.getManualQueueSize());
    }

    @Test
    public void settingsChangeTheInterval() {
        assertEquals(30000f, automix.getIntervalMs(), 0f);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat(context.getString(R.string.prefKeyStartDranera), 12.5f).commit();

        automix.loadSettings();

        assertEquals(12500f, automix.getIntervalMs(), 0f);
    }
}
