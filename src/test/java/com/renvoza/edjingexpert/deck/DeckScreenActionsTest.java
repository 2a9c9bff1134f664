package com.renvoza.edjingexpert.deck;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.LargeSpectrumGlSurfaceView;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.activities.share.MixActivity;
import com.renvoza.core.streaming.StreamingScreens;
import com.renvoza.edjingexpert.activities.ProSettingsActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.cache.LocalSource;
import app.dranera.TrackManager;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import testing.AudioFiles;
import app.session.TrackUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deck screen, phone: library and load failure, precueing, record, options, state, quit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DeckScreenActionsTest extends DeckScreen {

    @Test
    public void playOnAnEmptyDeckOpensTheLibraryWhoseTrackLoadsThere() {
        screen.findViewById(R.id.platineLeftBandButtonPlayerDeckB).performClick();
        ShadowActivity.IntentForResult library = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ExpertLibraryActivity.class.getName(), library.intent.getComponent().getClassName());
        assertEquals(4242, library.requestCode);

        // what the library does with the chosen track (the program's second sample)
        TrackManager.getInstance(screen).loadTrack(1, track(TrackUtils.copyAssetToCache(application, "sample2.mp3", "sample2")), false);
        waitFor(() -> deck(1).isComputationComplete()
                && screen.findViewById(R.id.platineLeftBandButtonPlayerDeckB).isEnabled());
    }

    @Test
    public void tapToLoadATrackOpensTheLibraryForThatDeckWhereThePickedTrackLoads() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        AudioFiles.writeTrack(music, "night.wav", "Night Drive", "Kara", "Roads");
        ((MediaProvider) Robolectric.setupContentProvider(MediaProvider.class, "media")).scanFolder(music);
        // the device's media reloaded, as the splash does at a start
        boolean[] reloaded = {false};
        ((LocalSource) MediaLibrary.getInstance().getItem(0)).refresh(result -> reloaded[0] = true);
        waitFor(() -> reloaded[0]);
        idle(); // a first frame lays the screen out
        tap(screen.findViewById(R.id.platineHeaderMenuDeckB), 0.5f, 0.5f);
        ShadowActivity.IntentForResult library = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ExpertLibraryActivity.class.getName(), library.intent.getComponent().getClassName());
        assertEquals(4242, library.requestCode);

        ActivityController<ExpertLibraryActivity> opened = Robolectric.buildActivity(ExpertLibraryActivity.class, library.intent).setup();
        try {
            ListView tracks = StreamingScreens.tab(opened.get().findViewById(Ids.fragment_music_source_view_pager), 0);
            View row = StreamingScreens.row(tracks, Ids.row_track_library_title, "Night Drive");
            // a finger a moment after the list shows (a pick within 600 ms, wall clock, of the list's sorting counts as a repeat)
            Thread.sleep(600);
            StreamingScreens.touch(row, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
            StreamingScreens.touch(row, MotionEvent.ACTION_UP, 0.5f, 0.5f);
            assertTrue(opened.get().isFinishing());
            waitFor(() -> deck(1).isComputationComplete()
                    && screen.findViewById(R.id.platineLeftBandButtonPlayerDeckB).isEnabled());
            assertEquals("Night Drive", TrackManager.getInstance(screen).getLoadedTrack(1).getTrackName());
        } finally {
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void aDeletedTrackFailsToLoadAndResetsTheDeckWithItsDialog() {
        File deleted = TrackUtils.copyAssetToCache(application, "sample2.mp3", "sample2");
        assertTrue(deleted.delete());
        TrackManager.getInstance(screen).loadTrack(0, track(deleted), false);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("SoundSystemUtils.Tag.LoadError") != null);
        assertFalse(screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA).isEnabled());

        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("SoundSystemUtils.Tag.LoadError")).getDialog();
        assertEquals(screen.getString(R.string.dialog_impossible_load_track_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(screen.getString(R.string.dialog_impossible_load_track_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void precueingDialogTurnsPrecueingOnForTheDeck() {
        loadSampleTracks();
        turntable().setPrecueingRenderingOn(false);
        tap(screen.findViewById(R.id.pqOption_layout_a), 0.5f, 0.5f);
        positive(1000);

        assertTrue(turntable().isPrecueingRenderingOn());
        assertTrue(turntable().isPrecueingForDeckRenderingOn(0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen)
                .getBoolean(screen.getString(R.string.prefKeySplit), false));
    }

    @Test
    public void freezeFreezesTheDeckWaveformAndATapMoreMakesItLive() {
        loadSampleTracks();
        LargeSpectrumGlSurfaceView waveform = screen.findViewById(R.id.spectrumA);
        surfaceCreated(waveform);
        View freeze = screen.findViewById(R.id.spectrumOptionsA).findViewById(R.id.freezeOption_layout);
        tap(freeze, 0.5f, 0.5f);
        assertEquals(2, waveform.getMode());
        assertFalse(screen.findViewById(R.id.pqOption_layout_a).isClickable());

        tap(freeze, 0.5f, 0.5f);
        assertEquals(1, waveform.getMode());
        assertTrue(screen.findViewById(R.id.pqOption_layout_a).isClickable());
    }

    @Test
    public void optionWheelOpensVinylsAndSettings() {
        loadSampleTracks();
        pickOption(screen, 0);
        assertEquals(0, screen.findViewById(R.id.vynils).getVisibility());

        pickOption(screen, 3);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ProSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(4856, settings.requestCode);
    }

    @Test
    public void recordAMixThenTheMixScreenOpensForIt() throws Exception {
        loadSampleTracks();
        screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA).performClick();
        pickOption(screen, 2);
        assertTrue(turntable().isRecording());
        Thread.sleep(300);

        // Android reads the saved WAV's duration (no media framework here): mix_<time>.wav
        File records = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RenvozaRecords");
        long now = System.currentTimeMillis();
        for (int s = 0; s < 8; s++) {
            String name = "mix_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(now + s * 1000L)) + ".wav";
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(new File(records, name).getAbsolutePath()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        }
        pickOption(screen, 2);
        Intent[] mix = new Intent[1];
        waitFor(() -> (mix[0] = shadowOf(application).getNextStartedActivity()) != null
                && mix[0].getComponent().getClassName().equals(MixActivity.class.getName()));
        assertFalse(turntable().isRecording());
        assertEquals(1, records.listFiles().length);
    }

    @Test
    public void stateKeepsTheMenuPagesAndBackAsksBeforeQuitting() {
        loadSampleTracks();
        screen.onBackPressed();
        idle();
        positive(999);
        assertTrue(screen.isFinishing());

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals("MenuSpectrum", state.getString("Bundle.Keys.MENU_PAGE_ID_DECK_A"));
        assertFalse(state.getBoolean("Bundle.Keys.IS_RECORDING"));
    }

    private void positive(int requestCode) {
        screen.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getArguments() != null
                    && f.getArguments().getInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE", -1) == requestCode) {
                ((AlertDialog) ((DialogFragment) f).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog " + requestCode + " in " + screen.getSupportFragmentManager().getFragments());
    }

    private static LocalTrack track(File file) {
        LocalTrack track = new LocalTrack();
        track.setMusicUrl(file.getAbsolutePath());
        track.setTitle("Chosen");
        track.setArtist("Artist");
        track.setSourceId(0);
        track.setId(7L);
        return track;
    }
}
