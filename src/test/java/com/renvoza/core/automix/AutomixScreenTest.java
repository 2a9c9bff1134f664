package com.renvoza.core.automix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.activities.DraneraSettingsActivity;
import com.renvoza.core.activities.library.PlaylistActivity;
import com.renvoza.core.fragments.NavigationDrawerFragment;
import com.renvoza.core.models.MusicSourceNavigationDrawerItem;
import com.renvoza.core.streaming.StreamingScreens;
import com.renvoza.core.ui.dranera.track.DraneraTrackAdapter;
import com.renvoza.edjingexpert.activities.DraneraActivityApp;
import com.renvoza.edjingexpert.activities.LoadingActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;
import com.renvoza.edjingexpert.deck.DeckScreen;
import com.sdk.android.djit.datamodels.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.LocalSource;
import app.deezer.auth.DeezerProvider;
import app.dranera.DraneraManager;
import app.dranera.QueueManager;
import app.dranera.TrackManager;
import app.media.library.MediaLibrary;
import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The automix screen (DraneraActivityApp) after the splash has started the engine: opened from the
 * deck screen's automix button or by intent, with tracks of the device's library.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomixScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private MediaProvider media;
    private Intent deckScreenIntent;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startToDeckScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        media = DeckScreen.freshStart(app);

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = DeckScreen.choose(splash, R.id.btn_mix_right_now);
        assertNotNull(next);
        deckScreenIntent = next;
        // as on a device the engine starts with empty decks (earlier test classes leave theirs loaded)
        emptyDecks();
    }

    /** The engine stand-in outlives the test: its decks are emptied, the crossfader put back. */
    private void emptyDecks() throws InterruptedException {
        ((SSTurntableInterface) SSTurntable.getInstance().getTurntableControllers().get(0)).setCrossfader(0f);
        for (int id = 0; id < 2; id++) {
            deck(id).pause();
            deck(id).loadFile(new java.io.File(app.getFilesDir(), "none.wav").getAbsolutePath(), null, null);
        }
        Thread.sleep(100);
    }

    private PlatineActivity deckScreen() {
        PlatineActivity deckScreen = open(PlatineActivity.class, deckScreenIntent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return deckScreen;
    }

    @After
    public void closeScreens() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        emptyDecks();
        // the splash's deck and turntable controllers leave it (later tests subscribe their own)
        SSDeck.release();
        SSTurntable.getInstance().unsuscribeController(SSTurntable.getInstance().getTurntableControllers().get(0));
        TrackManager.clearInstance();
        // the automix and queue singletons outlive the application Robolectric makes for each test
        DraneraManager.releaseInstance();
        Field instance = QueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** Four tracks on the device, read by the device's library. */
    private void fourLocalTracks() throws Exception {
        for (String title : new String[]{"one", "two", "three", "four"}) {
            AudioFiles.writeTrack(folder.getRoot(), title + ".wav", title, "Kara", "Roads");
        }
        localTracks();
    }

    /** The folder's tracks, read by the device's library. */
    private void localTracks() throws Exception {
        media.scanFolder(folder.getRoot());
        final boolean[] done = {false};
        ((LocalSource) MediaLibrary.getInstance().getItem(0)).refresh(result -> done[0] = true);
        runUntil(() -> done[0], 500);
    }

    private void runUntil(BooleanSupplier condition, int maxSteps) throws InterruptedException {
        runUntil(condition, maxSteps, 50);
    }

    private void runUntil(BooleanSupplier condition, int maxSteps, int stepMs) throws InterruptedException {
        for (int i = 0; i < maxSteps && !condition.getAsBoolean(); i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
        assertTrue(condition.getAsBoolean());
    }

    private SSDeckController deck(int id) {
        return SSDeck.getInstance().getDeckControllersForId(id).get(0);
    }

    private String trackOn(int deck) {
        Track track = TrackManager.getInstance(app).getLoadedTrack(deck);
        return track == null ? null : track.getTrackName();
    }

    /** Opens the automix by intent and waits until deck A plays and deck B holds the next track. */
    private DraneraActivityApp openAutomixAndWaitForDeckB() throws Exception {
        DraneraActivityApp automix = open(DraneraActivityApp.class,
                new Intent(app, DraneraActivityApp.class)).get();
        runUntil(() -> deck(0).isLoaded() && deck(0).isPlaying(), 400);
        runUntil(() -> deck(1).isLoaded() && trackOn(1) != null, 400);
        return automix;
    }

    private List<String> queuedNames() {
        List<String> names = new ArrayList<>();
        for (Track track : QueueManager.getInstance().getDraneraQueue()) names.add(track.getTrackName());
        return names;
    }

    /** The automix screen started by the deck screen, if any (its other screens passed over). */
    private ShadowActivity.IntentForResult startedFrom(Activity deckScreen) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(deckScreen).getNextStartedActivityForResult();
        } while (started != null
                && !DraneraActivityApp.class.getName().equals(started.intent.getComponent().getClassName()));
        return started;
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void deckScreenAutomixButtonStartsTheAutomixScreen() throws Exception {
        fourLocalTracks();
        PlatineActivity deckScreen = deckScreen();
        deckScreen.findViewById(R.id.dranera_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = startedFrom(deckScreen);
        assertEquals(DraneraActivityApp.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4768, started.requestCode);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void deckScreenAutomixButtonWithoutLocalTrackShowsTheNoTrackDialog() {
        PlatineActivity deckScreen = deckScreen();
        deckScreen.findViewById(R.id.dranera_btn).performClick();
        deckScreen.getSupportFragmentManager().executePendingTransactions();

        assertNull(startedFrom(deckScreen));
        assertNotNull(deckScreen.getSupportFragmentManager().findFragmentByTag("NoLocalTrackDialog"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void automixOptionPlaysThreeTracksInTurnWithFullFades() throws Exception {
        for (String title : new String[]{"one", "two", "three"}) {
            AudioFiles.writeRecordedWav(new java.io.File(folder.getRoot(), title + ".wav"), 44100 * 40);
        }
        localTracks();
        PlatineActivity deckScreen = deckScreen();
        DeckScreen.pickOption(deckScreen, 1);
        open(DraneraActivityApp.class, startedFrom(deckScreen).intent);
        SSTurntableInterface turntable = (SSTurntableInterface) SSTurntable.getInstance()
                .getTurntableControllers().get(0);

        // a library track plays on deck A, the next one waits on deck B
        runUntil(() -> deck(0).isPlaying() && deck(1).isLoaded() && trackOn(1) != null, 400);
        String first = trackOn(0);
        String second = trackOn(1);
        assertNotEquals(first, second);
        // the first launch's settings: 10 s before the end of the 40 s track a fade to deck B,
        // capped to 8.5 s (1.5 s less than that start, as the transition asks for 30 s); the
        // clock moves in 100 ms steps up to a fade, in the fade's own 50 ms steps through it
        runUntil(() -> turntable.getCrossfader() > 0f, 400, 100);
        long fade = SystemClock.uptimeMillis();
        assertTrue(deck(1).isPlaying());
        runUntil(() -> turntable.getCrossfader() == 1f, 200);
        assertEquals(8500, SystemClock.uptimeMillis() - fade, 300);
        assertFalse(deck(0).isPlaying());
        // the third track is loaded on deck A, and the fade back to it runs in full
        runUntil(() -> deck(0).isLoaded() && !first.equals(trackOn(0)), 50, 100);
        String third = trackOn(0);
        assertNotEquals(second, third);
        runUntil(() -> turntable.getCrossfader() < 1f, 400, 100);
        fade = SystemClock.uptimeMillis();
        assertTrue(deck(0).isPlaying());
        runUntil(() -> turntable.getCrossfader() == 0f, 200);
        assertEquals(8500, SystemClock.uptimeMillis() - fade, 300);
        assertFalse(deck(1).isPlaying());
        assertEquals(third, trackOn(0));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void theDeckScreenRecordsWhileTheAutomixPlaysLibraryTracks() throws Exception {
        fourLocalTracks();
        PlatineActivity deckScreen = deckScreen();
        DeckScreen.pickOption(deckScreen, 1);
        open(DraneraActivityApp.class, startedFrom(deckScreen).intent);
        runUntil(() -> deck(0).isPlaying() && deck(1).isLoaded() && trackOn(1) != null, 400);
        SSTurntableController turntable = (SSTurntableController) SSTurntable.getInstance()
                .getTurntableControllers().get(0);

        // back on the deck screen, its record option: the automix plays the device's own tracks
        DeckScreen.pickOption(deckScreen, 2);
        assertTrue(turntable.isRecording());
        DeckScreen.pickOption(deckScreen, 2);
        assertFalse(turntable.isRecording());
    }

    @Test
    public void automixPlaysAndPausesWhileItsTimeMoves() throws Exception {
        fourLocalTracks();
        DraneraActivityApp automix = openAutomixAndWaitForDeckB();
        assertTrue(DraneraManager.getInstance(app).isRunning());
        assertNotEquals(trackOn(0), trackOn(1));

        TextView time = automix.findViewById(R.id.time_dranera_main);
        // the screen's time thread reads the deck every 500 ms of real time: short steps let it see each second
        runUntil(() -> time.getText().toString().matches("00:0[1-9]"), 2000, 10);
        // the vinyl turns with the playing deck (its angle is 0 again at each full turn, every 1.8 s)
        View vinyl = automix.findViewById(R.id.dranera_vinyl_view_main_vinyl);
        runUntil(() -> Math.abs(vinyl.getRotation()) > 0.01f, 40);

        View playPause = automix.findViewById(R.id.dranera_button_play_pause);
        playPause.performClick();
        runUntil(() -> !deck(0).isPlaying(), 40);
        playPause.performClick();
        runUntil(() -> deck(0).isPlaying(), 40);
    }

    @Test
    public void nextButtonCrossfadesToTheNextTrack() throws Exception {
        fourLocalTracks();
        DraneraActivityApp automix = openAutomixAndWaitForDeckB();
        String next = trackOn(1);
        SSTurntableInterface turntable = (SSTurntableInterface) SSTurntable.getInstance()
                .getTurntableControllers().get(0);

        automix.findViewById(R.id.dranera_button_next).performClick();

        runUntil(() -> turntable.getCrossfader() == 1f, 400);
        assertTrue(deck(1).isPlaying());
        assertEquals(1, DraneraManager.getInstance(app).getActiveDeck());
        assertEquals(next, trackOn(1));
        TextView title = automix.findViewById(R.id.dranera_current_track);
        runUntil(() -> title.getText().toString().contains(next), 100);
    }

    @Test
    public void queuedCoversAreReorderedByDragAndRemovedBySwipe() throws Exception {
        fourLocalTracks();
        DraneraActivityApp automix = openAutomixAndWaitForDeckB();
        RecyclerView covers = automix.findViewById(R.id.dranera_cover_list_view);
        List<String> before = queuedNames();
        assertEquals(2, before.size());

        // the covers list the queue last first: adapter position 1 is the last queued track;
        // what the list's drag helper does when that cover is dragged onto the next one
        DraneraTrackAdapter adapter = (DraneraTrackAdapter) covers.getAdapter();
        adapter.swapTracks(1, 2);
        adapter.notifyItemMoved(1, 2);
        adapter.onItemMoving(1, 2);
        assertEquals(before.get(1), queuedNames().get(0));
        assertEquals(before.get(0), queuedNames().get(1));

        // and what its swipe helper does when the last cover is swiped out
        adapter.dismissItem(1);
        assertFalse(queuedNames().contains(before.get(0)));
    }

    @Test
    public void coversStillSlidingAreSettledWhenTheScreenCloses() throws Exception {
        fourLocalTracks();
        DraneraActivityApp automix = openAutomixAndWaitForDeckB();
        RecyclerView covers = automix.findViewById(R.id.dranera_cover_list_view);
        runUntil(() -> automix.findViewById(R.id.dranera_button_next).getAlpha() == 1f, 100);

        // a tap on the last queued cover brings its track to the front; the screen is left as its
        // removal starts, while the other covers wait to slide in after it
        covers.findViewHolderForAdapterPosition(1).itemView.performClick();
        runUntil(() -> covers.getItemAnimator().isRunning(), 40, 5);
        opened.get(opened.size() - 1).pause().stop().destroy();

        for (int i = 0; i < covers.getChildCount(); i++) {
            View cover = covers.getChildAt(i);
            assertEquals(0f, cover.getTranslationX(), 0f);
            assertEquals(0f, cover.getTranslationY(), 0f);
            assertTrue(covers.getChildViewHolder(cover).isRecyclable());
        }
    }

    @Test
    public void aCoverTappedOnAPlaylistPageTakesItsTrackOutOfTheAutomix() throws Exception {
        fourLocalTracks();
        DraneraActivityApp automix = openAutomixAndWaitForDeckB();
        LocalSource source = (LocalSource) MediaLibrary.getInstance().getItem(0);
        Track waiting = QueueManager.getInstance().getDraneraQueue().get(1);
        assertTrue(source.createPlaylist("Warm up", Collections.singletonList(waiting)));
        // the page a playlist row of the library (the add button's) opens
        PlaylistActivity.start(automix, source.getPlaylists().get(0), source);
        PlaylistActivity playlist = open(PlaylistActivity.class, shadowOf(automix).getNextStartedActivity()).get();
        ListView tracks = playlist.findViewById(R.id.activity_playlist_list_view);
        runUntil(() -> tracks.getChildCount() > 0, 100);
        // its cover shows it queued: a tap turns it back and takes it out
        StreamingScreens.row(tracks, R.id.row_editable_playlist_track_title, waiting.getTrackName())
                .findViewById(R.id.row_editable_playlist_cover).performClick();
        runUntil(() -> !queuedNames().contains(waiting.getTrackName()), 40);
    }

    @Test
    public void aRecommendedDeezerTrackRemovedByItsMenuLeavesTheAutomix() throws Exception {
        fourLocalTracks();
        DraneraActivityApp automix = openAutomixAndWaitForDeckB();
        automix.findViewById(R.id.dranera_button_add_track).performClick();
        ExpertLibraryActivity library = open(ExpertLibraryActivity.class, shadowOf(automix).getNextStartedActivity()).get();
        ((NavigationDrawerFragment) library.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer))
                .selectItemById(MusicSourceNavigationDrawerItem.ID, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StreamingScreens.signInToDeezer(library);
        try {
            // added to the automix by its menu, then taken out by it
            StreamingScreens.queueAndUnqueueTheFirstRecommendedTrack(library);
        } finally {
            // the session store outlives the test's application
            ((DeezerProvider) MediaLibrary.getInstance().getItem(2)).getAuthProvider().logout(library);
        }
    }

    @Test
    public void addButtonOpensTheLibrary() throws Exception {
        fourLocalTracks();
        DraneraActivityApp automix = openAutomixAndWaitForDeckB();

        automix.findViewById(R.id.dranera_button_add_track).performClick();

        Intent library = shadowOf(automix).getNextStartedActivity();
        assertEquals(ExpertLibraryActivity.class.getName(), library.getComponent().getClassName());
    }

    @Test
    public void settingsScreenChangesTheTransitionInterval() throws Exception {
        fourLocalTracks();
        ActivityController<DraneraActivityApp> automix = open(DraneraActivityApp.class,
                new Intent(app, DraneraActivityApp.class));

        automix.get().findViewById(R.id.dranera_button_settings).performClick();
        Intent intent = shadowOf(automix.get()).getNextStartedActivity();
        assertEquals(DraneraSettingsActivity.class.getName(), intent.getComponent().getClassName());
        automix.pause();
        ActivityController<DraneraSettingsActivity> settings = open(DraneraSettingsActivity.class, intent);
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager()
                .findFragmentById(R.id.containerPreferenceFragment);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        android.preference.Preference start = fragment.findPreference(app.getString(R.string.prefKeyStartDranera));
        int row = 0;
        while (list.getAdapter().getItem(row) != start) row++;
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.sliderDranera)).setProgress(125);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        android.content.SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        runUntil(() -> preferences.getFloat(app.getString(R.string.prefKeyStartDranera), 0f) == 12.5f, 40);
        settings.pause().stop().destroy();
        automix.resume();

        assertEquals(12500f, DraneraManager.getInstance(app).getIntervalMs(), 0f);
    }

    @Test
    public void queuedTracksSurviveARestartAndComeFirstInTheAutomix() throws Exception {
        fourLocalTracks();
        List<Track> library = MediaLibrary.getInstance().getItem(0).getAllTracks(0).getResultList();
        List<Track> chosen = new ArrayList<>();
        chosen.add(library.get(3));
        chosen.add(library.get(2));
        chosen.add(library.get(1));
        QueueManager.getInstance().addTracks(chosen);
        shadowOf(Looper.getMainLooper()).idle();

        // a restart: the application makes the queue again and restores it
        Field instance = QueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        QueueManager.getInstanceWithInit(app).restoreQueue();
        runUntil(() -> QueueManager.getInstance().getTracks().size() == 3, 200);

        openAutomixAndWaitForDeckB();
        assertEquals(chosen.get(0).getTrackName(), trackOn(0));
        assertEquals(chosen.get(1).getTrackName(), trackOn(1));
    }
}
