package com.renvoza.edjingexpert.deck;

import android.content.Intent;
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
}
