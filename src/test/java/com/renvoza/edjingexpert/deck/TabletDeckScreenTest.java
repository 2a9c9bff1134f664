package com.renvoza.edjingexpert.deck;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deck screen, tablet: a loaded track shows the deck's header; the screen draws; the crossfader by touch; the pitch bend; scratch on the vinyl; recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
public class TabletDeckScreenTest extends DeckScreen {

    @Test
    public void tabletDeckScreenLoadsATrack() {
        loadSampleTracks();
        View headerA = screen.findViewById(R.id.platineHeaderDeckA);
        assertEquals(View.VISIBLE, headerA.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.defaultHeaderA).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.platineHeaderDeckB).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.defaultHeaderB).getVisibility());
        assertFalse(((TextView) headerA.findViewById(R.id.platineSpectrumSmallTitle)).getText().toString().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletDeckScreenDrawsWithItsHeaderMenuButtons() throws Exception {
        loadSampleTracks();
        // the window drawn as the start command draws it for its picture
        View root = screen.getWindow().getDecorView().getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertSyncTextFits(screen.findViewById(R.id.platineBpmDeckA), "SYNC");
        assertSyncTextFits(screen.findViewById(R.id.platineBpmDeckB), "SYNC");
    }

    @Test
    public void tabletCrossfaderDragMovesTheMixFromDeckAToDeckB() {
        loadSampleTracks();
        dragCrossfader(screen.findViewById(R.id.platineLeftBandCrossfader));
    }

    @Test
    public void aCancelledPressOnTheOptionBarOpensNoPanel() {
        loadSampleTracks();
        View bar = screen.findViewById(R.id.layoutOptionBarDeckA);
        View fx = screen.findViewById(R.id.container_fx_deck_a);
        float closed = fx.getTranslationX();
        // a finger on the FX half of deck A's bar, then the gesture cancelled; a cancel's position
        // says nothing (Android's own come at 0, 0)
        touch(bar, MotionEvent.ACTION_DOWN, 0.5f, 0.2f);
        touch(screen.findViewById(R.id.platineBackground), MotionEvent.ACTION_CANCEL, 0f, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(closed, fx.getTranslationX(), 0f);

        tap(bar, 0.5f, 0.2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fx.getTranslationX() != closed);
    }

    @Test
    public void aBendHeldAgainRightAfterItsReleaseStepsAtTheUsualPace() {
        loadSampleTracks();
        tap(screen.findViewById(R.id.platineHeaderButtonOpenMenuTempoA), 0.5f, 0.5f);
        idle(); // the menu slides in
        View bend = screen.findViewById(R.id.platineHeaderPitchMenuViewA).findViewById(R.id.pitchBendButton);
        touch(bend, MotionEvent.ACTION_DOWN, 0.75f, 0.5f);
        assertTrue(deck(0).getPitch() > 1f);
        touch(bend, MotionEvent.ACTION_UP, 0.75f, 0.5f);
        assertEquals(1f, deck(0).getPitch(), 0.001f);
        // held again before the first hold's next step: still one 1/30 step every 300 ms
        touch(bend, MotionEvent.ACTION_DOWN, 0.75f, 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1.1f, deck(0).getPitch(), 0.01f);
    }

    @Test
    public void aDragOnTheVinylScratchesTheTrack() {
        loadSampleTracks();
        screen.findViewById(R.id.topbar_bt_display_cover).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View vinyl = screen.findViewById(R.id.vynilA);
        assertTrue(vinyl.isShown());
        double start = deck(0).getReadPosition();
        float cx = vinyl.getWidth() / 2f;
        float cy = vinyl.getHeight() / 2f;
        float r = Math.min(cx, cy) / 2;
        long t = SystemClock.uptimeMillis();
        // a quarter turn clockwise, from the right of the disc to its bottom
        vinyl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
        assertTrue(deck(0).isScratchActive());
        for (int step = 1; step <= 9; step++) {
            double a = step * Math.PI / 18;
            vinyl.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), 0));
        }
        double moved = deck(0).getReadPosition() - start;
        vinyl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx, cy + r, 0));
        assertFalse(deck(0).isScratchActive());
        // 33 1/3 turns a minute: a quarter turn is 0.45 s of the track
        assertEquals(0.45 * deck(0).getSampleRate(), moved, 0.01 * deck(0).getSampleRate());
    }

    @Test
    public void aCancelledTouchOnTheVinylEndsTheScratch() {
        loadSampleTracks();
        screen.findViewById(R.id.topbar_bt_display_cover).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View vinyl = screen.findViewById(R.id.vynilA);
        touch(vinyl, MotionEvent.ACTION_DOWN, 0.75f, 0.5f);
        assertTrue(deck(0).isScratchActive());
        // the gesture is taken away from the finger, as when a parent intercepts it
        touch(vinyl, MotionEvent.ACTION_CANCEL, 0.75f, 0.5f);
        assertFalse(deck(0).isScratchActive());
    }

    @Test
    public void aRecordingHoldsTheMusicForItsWholeLength() throws Exception {
        loadSampleTracks();
        ToggleButton playA = screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA);
        playA.performClick();
        waitFor(playA::isChecked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        playA.performClick();
        waitFor(() -> !playA.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playA.performClick();
        waitFor(playA::isChecked);

        // 6 s recorded while deck A plays on
        View record = screen.findViewById(R.id.topbar_bt_record);
        record.performClick();
        assertTrue(turntable().isRecording());
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        record.performClick();
        File records = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RenvozaRecords");
        File[] mix = new File[1];
        waitFor(() -> records.listFiles() != null && records.listFiles().length == 1
                && (mix[0] = records.listFiles()[0]).length() > 44
                && mix[0].length() == 8 + ByteBuffer.wrap(Files.readAllBytes(mix[0].toPath()), 4, 4)
                        .order(ByteOrder.LITTLE_ENDIAN).getInt());

        // 16-bit stereo: no second of it silent
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(mix[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int rate = wav.getInt(24);
        int frames = (wav.capacity() - 44) / 4;
        assertEquals(6 * rate, frames, rate / 10);
        for (int second = 0; second < frames / rate; second++) {
            double energy = 0;
            for (int k = 0; k < rate; k++) {
                double sample = wav.getShort(44 + 4 * (second * rate + k));
                energy += sample * sample;
            }
            assertTrue("silent from " + second + " s", Math.sqrt(energy / rate) > 100);
        }
    }
}
