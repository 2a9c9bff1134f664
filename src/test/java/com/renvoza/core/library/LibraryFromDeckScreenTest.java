package com.renvoza.core.library;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.LoadingActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dranera.TrackManager;
import app.resources.Ids;
import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library opened from the deck screen: its local tabs, and a picked track back on the deck. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFromDeckScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void deviceWithMusic() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioFiles.writeTrack(folder.getRoot(), "night.wav", "Night Drive", "Kara", "Roads");
        AudioFiles.writeTrack(folder.getRoot(), "blue.wav", "Deep Blue", "Tomas", "Ocean");
        Robolectric.setupContentProvider(MediaProvider.class, "media").scanFolder(folder.getRoot());
        if (SoundSystem.isSoundSystemStarted()) SoundSystem.getInstance().stop();
        SSDeck.getInstance();
        SSDeck.release();
        ShadowChoreographer.setPaused(true);
        // a tap within 600 ms of TrackUtils' class load counts as a repeat (its clock starts there)
        Class.forName("app.session.TrackUtils");
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    @Test
    public void theLibraryReturnsTheChosenTrackForDeckA() {
        PlatineActivity deckScreen = startFromSplash();
        deckScreen.findViewById(R.id.platineSpectrumSmallCoverDeckA).performClick();
        Intent open = shadowOf(deckScreen).getNextStartedActivityForResult().intent;
        assertEquals(ExpertLibraryActivity.class.getName(), open.getComponent().getClassName());

        ExpertLibraryActivity library = open(ExpertLibraryActivity.class, open);
        ListView tracks = (ListView) library.findViewById(Ids.list_fast_scroll_list);
        assertNotNull(tracks);
        assertEquals(Arrays.asList("Deep Blue", "Night Drive"), titles(tracks, Ids.row_track_library_title));
        row(tracks, Ids.row_track_library_title, "Night Drive").performClick();
        idle();

        assertTrue(library.isFinishing());
        assertEquals(-10, shadowOf(library).getResultCode());
        assertTrue(SSDeck.getInstance().getDeckControllersForId(0).get(0).isLoaded());
        assertEquals("Night Drive", TrackManager.getInstance(app).getLoadedTrack(0).getTrackName());
    }

    /** The texts of the rows' views of the given id, top to bottom. */
    static List<String> titles(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text instanceof TextView) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }

    static View row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(textId);
            if (title instanceof TextView && text.equals(((TextView) title).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + titles(list, textId));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private PlatineActivity startFromSplash() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        splash.findViewById(R.id.btn_mix_right_now).performClick();
        Intent next = null;
        for (int step = 0; step < 300 && next == null; step++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        return open(PlatineActivity.class, next);
    }
}
