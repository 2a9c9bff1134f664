package com.renvoza.edjingexpert.deck;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.CrossfaderViewPro;
import com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deck screen, phone: sample tracks, play/pause, end of track, a touch on the waveform, sync and BPM, crossfader, pitch. */
@RunWith(RobolectricTestRunner.class)
public class DeckPlaybackTest extends DeckScreen {

    @Test
    public void sampleTracksLoadOnFirstRunThenPlayPauseAndEndOfTrack() {
        ToggleButton playA = screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA);
        assertFalse(playA.isEnabled());
        loadSampleTracks();
        assertTrue(deck(0).isLoaded() && deck(1).isLoaded());
        // the tutorial starts with only deck A audible
        assertEquals(0f, turntable().getCrossfader(), 0.001f);

        playA.performClick();
        waitFor(() -> playA.isChecked());
        assertTrue(deck(0).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playA.performClick();
        waitFor(() -> !playA.isChecked());
        assertFalse(deck(0).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // resumed, it plays the rest of the track: not ending where the first play would have
        playA.performClick();
        waitFor(() -> playA.isChecked());
        double leftMs = (deck(0).getTotalNumberFrames() - deck(0).getReadPosition()) * 1000 / deck(0).getSampleRate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) leftMs - 300));
        assertTrue(deck(0).isPlaying());
        waitFor(() -> !deck(0).isPlaying() && !playA.isChecked());
        assertEquals(deck(0).getTotalNumberFrames(), deck(0).getReadPosition(), 1);
    }

    @Test
    public void aPlayingDeckPlaysOnAfterATouchOnItsWaveform() {
        loadSampleTracks();
        ToggleButton playA = screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA);
        playA.performClick();
        waitFor(() -> playA.isChecked());
        View spectrumA = screen.findViewById(R.id.spectrumA);
        touch(spectrumA, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        assertTrue(deck(0).isScratchActive());
        touch(spectrumA, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        double released = deck(0).getReadPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(deck(0).isPlaying());
        assertEquals(released + deck(0).getSampleRate(), deck(0).getReadPosition(), 0.01 * deck(0).getSampleRate());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bpmShownOnceAnalysedAndSyncFollowsTheOtherDeck() throws Exception {
        loadSampleTracks();
        View syncB = screen.findViewById(R.id.platineBpmDeckB);
        assertTrue((Boolean) field(syncB, "isEnable"));
        assertTrue((Boolean) field(syncB, "isBpmComputed"));
        assertEquals(deck(1).getBpm() * deck(1).getPitch(), (Float) field(syncB, "bpm"), 0.01f);
        assertSyncTextFits(syncB, "SYNC BPM");

        tap(syncB, 0.5f, 0.5f);
        waitFor(() -> turntable().isContinuousSynchronisationActiveOnSlaveForDeckId(1));
        waitFor(() -> (Boolean) field(syncB, "isSync"));
        // B plays at A's tempo, and follows A's pitch
        assertEquals(deck(0).getBpm() * deck(0).getPitch(), deck(1).getBpm() * deck(1).getPitch(), 0.01f);
        assertEquals(deck(0).getBpm() * deck(0).getPitch(), (Float) field(syncB, "bpm"), 0.01f);
        screen.findViewById(R.id.platineHeaderButtonTempoDeckA).performClick();
        idle();
        ((HorizontalSliderViewPro) screen.findViewById(R.id.pitchSliderView)).setSliderValue(1f);
        waitFor(() -> deck(0).getPitch() > 1.05f);
        assertEquals(deck(0).getBpm() * deck(0).getPitch(), deck(1).getBpm() * deck(1).getPitch(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void crossfaderDragMovesTheMixFromDeckAToDeckBAndFollowsTheMixer() {
        loadSampleTracks();
        CrossfaderViewPro crossfader = screen.findViewById(R.id.platineLeftBandCrossfader);
        dragCrossfader(crossfader);

        turntable().setCrossfader(0.25f);
        waitFor(() -> Math.abs(crossfader.getCrossfaderValue() - 0.25f) < 0.001f);
    }

    @Test
    public void tempoTabPitchSliderAndKeyLockDriveTheDeck() {
        loadSampleTracks();
        screen.findViewById(R.id.platineHeaderButtonTempoDeckA).performClick();
        idle();
        HorizontalSliderViewPro slider = screen.findViewById(R.id.pitchSliderView);

        slider.setSliderValue(1f);
        waitFor(() -> deck(0).getPitch() > 1.05f);
        screen.findViewById(R.id.containerImageLock).performClick();
        assertEquals(2, deck(0).getPitchMode());
    }
}
