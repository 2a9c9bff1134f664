package com.renvoza.edjingexpert.deck;

import android.graphics.RectF;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.sdk.dynamictuto.library.ViewIds;
import com.belberio.apps.renvoza.expert.R;

import com.renvoza.edjingexpert.activities.LoadingActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run tutorial on the deck screen, phone: each touched target leads to the next step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DeckTutorialTest extends DeckScreen {

    @Test
    public void firstRunTutorialStepsAdvanceOnTouchAndAreStoredAsPlayed() {
        loadSampleTracks();
        TutorialView tutorial = overlay();
        step(tutorial, R.string.tuto_step_1);

        touch(R.id.platineLeftBandButtonPlayerDeckA);
        step(tutorial, R.string.tuto_phone_step_2);
        touchOptionBarArea(tutorial);
        step(tutorial, R.string.tuto_phone_step_3);
        touchOptionBarArea(tutorial);
        step(tutorial, R.string.tuto_phone_step_4);
        touch(R.id.platineHeaderButtonOpenMenuA);
        step(tutorial, R.string.tuto_step_5);
        touch(R.id.platineHeaderButtonOpenMenuA);
        step(tutorial, R.string.tuto_step_6);
        touch(R.id.platineLeftBandButtonPlayerDeckB);
        step(tutorial, R.string.tuto_step_7);
        touch(R.id.platineBpmDeckB);
        step(tutorial, R.string.tuto_step_8);
        touch(R.id.platineLeftBandCrossfader);
        step(tutorial, R.string.tuto_step_9);
        touch(R.id.platineSpectrumSmallCoverDeckA);
        waitFor(() -> overlay() == null);

        assertTrue(TutorialView.wasPlayed(application, true));
        // the next start goes from the splash straight to a deck screen without the tutorial
        closeDeckScreen();
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
        splash.pause().stop().destroy();
        controller = Robolectric.buildActivity(PlatineActivity.class, next[0]).setup();
        screen = controller.get();
        // no first-run sample tracks either (their load sets the crossfader to deck A)
        turntable().setCrossfader(0.5f);
        screen.onWindowFocusChanged(true);
        idle();
        assertNull(overlay());
        assertEquals(0.5f, turntable().getCrossfader(), 0.001f);
    }

    private TutorialView overlay() {
        return find((ViewGroup) screen.getWindow().getDecorView());
    }

    private static TutorialView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TutorialView) return (TutorialView) child;
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }

    /** Waits until the dialog shows the step's text, its show animation over. */
    private void step(TutorialView tutorial, int text) {
        String expected = screen.getString(text);
        waitFor(() -> tutorial.findViewById(ViewIds.dialog_text) != null
                && expected.equals(((TextView) tutorial.findViewById(ViewIds.dialog_text)).getText().toString())
                && tutorial.isAnimatingIn());
    }

    private void touch(int target) {
        View v = screen.findViewById(target);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The option bar steps are areas of the overlay: a touch on the overlay at the area it shows. */
    private static void touchOptionBarArea(TutorialView tutorial) {
        RectF area = ReflectionHelpers.getField(tutorial, "targetRect");
        // the area lies on the screen, where a user can touch it
        assertTrue(area.height() > 0 && area.top >= 0 && area.bottom <= tutorial.getHeight());
        long t = SystemClock.uptimeMillis();
        tutorial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY(), 0));
    }
}
