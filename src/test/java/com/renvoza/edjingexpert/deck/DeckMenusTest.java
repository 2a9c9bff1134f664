package com.renvoza.edjingexpert.deck;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deck screen, phone: the pull-down and the tempo (bend, range), cue and loop pages of deck A's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DeckMenusTest extends DeckScreen {

    @Test
    public void pitchBendPushesThePitchWhileHeldAndTheRangeSettingRescalesTheSlider() {
        loadSampleTracks();
        View page = openMenu(R.id.platineHeaderButtonTempoDeckA);
        View bend = page.findViewById(R.id.pitchBendButton);

        touch(bend, MotionEvent.ACTION_DOWN, 0.75f, 0.5f);
        waitFor(() -> deck(0).getPitch() > 1.06f);
        touch(bend, MotionEvent.ACTION_UP, 0.75f, 0.5f);
        assertEquals(1f, deck(0).getPitch(), 0.001f);

        LocalBroadcastManager.getInstance(screen).sendBroadcast(
                new Intent("Build_Key.NEW_PITCH_VARIATION").putExtra("Build_Key.PITCH_VARIATION", 0.1f));
        idle();
        ((HorizontalSliderViewPro) page.findViewById(R.id.pitchSliderView)).setSliderValue(1f);
        waitFor(() -> Math.abs(deck(0).getPitch() - 1.1f) < 0.001f);
    }

    @Test
    public void hotCueIsSetJumpedToAndCleared() {
        loadSampleTracks();
        View cues = openMenu(R.id.platineHeaderButtonCueDeckA).findViewById(R.id.cuesButton);
        float cue1 = cues.getWidth() * 0.3f;

        deck(0).seekToFrame(20000);
        tap(cues, cue1);
        assertEquals(20000, deck(0).getCuePointForCueIndex(0), 1);

        deck(0).seekToFrame(60000);
        tap(cues, cue1);
        waitFor(() -> deck(0).isPlaying());
        assertTrue(deck(0).getReadPosition() < 60000);

        tap(cues, cues.getWidth() * 0.1f); // clear mode
        tap(cues, cue1);
        assertEquals(-1, deck(0).getCuePointForCueIndex(0), 0);
    }

    @Test
    public void cuesHeldByTwoFingersAreLetGoWhenTheGestureIsCancelled() {
        loadSampleTracks();
        View cues = openMenu(R.id.platineHeaderButtonCueDeckA).findViewById(R.id.cuesButton);
        tap(cues, cues.getWidth() * 0.7f);
        tap(cues, cues.getWidth() * 0.9f);

        fingers(cues, MotionEvent.ACTION_DOWN, 0.7f);
        fingers(cues, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0.7f, 0.9f);
        assertTrue(deck(0).isCuePressForCueIndex(2) && deck(0).isCuePressForCueIndex(3));
        // the gesture is taken away from both fingers, as when a parent intercepts it
        fingers(cues, MotionEvent.ACTION_CANCEL, 0.7f, 0.9f);
        assertFalse(deck(0).isCuePressForCueIndex(2) || deck(0).isCuePressForCueIndex(3));
    }

    @Test
    public void loopIsSetHalvedDoubledAndLeft() {
        loadSampleTracks();
        View loop = openMenu(R.id.platineHeaderButtonLoopDeckA).findViewById(R.id.loopButton);

        tap(loop, loop.getWidth() * 0.2f);
        assertTrue(deck(0).isLoopActive());
        double length = deck(0).getLoopOut() - deck(0).getLoopIn();
        tap(loop, loop.getWidth() * 0.55f);
        assertEquals(length / 2, deck(0).getLoopOut() - deck(0).getLoopIn(), 1);
        tap(loop, loop.getWidth() * 0.85f);
        assertEquals(length, deck(0).getLoopOut() - deck(0).getLoopIn(), 1);

        tap(loop, loop.getWidth() * 0.2f);
        assertTrue(!deck(0).isLoopActive());
    }

    @Test
    public void openMenuButtonSlidesThePullDownInAndOut() {
        loadSampleTracks();
        View pullDown = screen.findViewById(R.id.platineHeaderPullDownMenuA);
        View button = screen.findViewById(R.id.platineHeaderButtonOpenMenuA);

        // the slide runs on animation frames, which come as the main looper's clock moves
        button.performClick();
        assertTrue(screen.isMenuOpened(0));
        waitFor(() -> pullDown.getTranslationX() == -pullDown.getWidth());

        button.performClick();
        waitFor(() -> pullDown.getTranslationX() == 0f);
    }

    private View openMenu(int button) {
        screen.findViewById(button).performClick();
        idle();
        return screen.findViewById(R.id.platineHeaderMenuDeckA);
    }

    private static void tap(View v, float x) {
        tap(v, x / v.getWidth(), 0.5f);
    }

    /** Fingers 0, 1, ... at these fractions of the view's width, mid-height, dispatched from the screen's root as touch() does. */
    private static void fingers(View v, int action, float... fx) {
        View root = v.getRootView().findViewById(R.id.platineBackground);
        int[] at = new int[2];
        int[] origin = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fx.length];
        MotionEvent.PointerCoords[] xy = new MotionEvent.PointerCoords[fx.length];
        for (int i = 0; i < fx.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            xy[i] = new MotionEvent.PointerCoords();
            xy[i].x = at[0] - origin[0] + v.getWidth() * fx[i];
            xy[i].y = at[1] - origin[1] + v.getHeight() * 0.5f;
        }
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, fx.length, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }
}
