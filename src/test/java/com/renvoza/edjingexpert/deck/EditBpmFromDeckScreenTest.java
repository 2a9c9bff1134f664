package com.renvoza.edjingexpert.deck;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.EditBpmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Edit BPM screen opened by a tap on the tablet deck screen's Edit BPM button: tap tempo, reset,
 * x2 and /2. (x2 and /2 reach the engine through the BPM spectrum's GL renderer: the test makes the
 * surface-created call that the GL thread, absent here, makes on a device.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
public class EditBpmFromDeckScreenTest extends DeckScreen {

    @Test
    public void tapTempoSetsTheDeckBpmAndResetRestoresTheAnalysis() throws InterruptedException {
        loadSampleTracks();
        screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA).performClick();
        waitFor(() -> deck(0).isPlaying());
        tap(screen.findViewById(R.id.spectrumOptionsA).findViewById(R.id.editBpm_layout), 0.5f, 0.5f);
        Intent intent = shadowOf(application).getNextStartedActivity();
        ActivityController<EditBpmActivity> editBpm = Robolectric.buildActivity(EditBpmActivity.class, intent).setup();
        try {
            EditBpmActivity bpm = editBpm.get();
            float analysed = deck(0).getBpm();
            View reset = bpm.findViewById(R.id.resetButton);

            // four taps 400 ms apart: 150 BPM
            View tapTap = bpm.findViewById(R.id.taptapView);
            // the screen's first frame resets the tap view, which takes a first tap 500 ms (wall clock) later
            idle();
            Thread.sleep(600);
            for (int i = 0; i < 4; i++) {
                tap(tapTap);
                shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
            }
            waitFor(() -> Math.abs(deck(0).getBpm() - 150f) < 0.01f);

            waitFor(reset::isEnabled);
            reset.performClick();
            waitFor(() -> Math.abs(deck(0).getBpm() - analysed) < 0.01f);
        } finally {
            editBpm.pause().stop().destroy();
        }
    }

    @Test
    public void doubleAndHalveTheDeckBpmAndTheDeckSynchronisedOnItFollows() {
        loadSampleTracks();
        tap(screen.findViewById(R.id.platineBpmDeckB), 0.5f, 0.5f);
        waitFor(() -> turntable().isContinuousSynchronisationActiveOnSlaveForDeckId(1));
        tap(screen.findViewById(R.id.spectrumOptionsA).findViewById(R.id.editBpm_layout), 0.5f, 0.5f);
        Intent intent = shadowOf(application).getNextStartedActivity();
        ActivityController<EditBpmActivity> editBpm = Robolectric.buildActivity(EditBpmActivity.class, intent).setup();
        try {
            EditBpmActivity bpm = editBpm.get();
            surfaceCreated(bpm.findViewById(R.id.bpmedit));
            float analysed = deck(0).getBpm();
            View multiply = bpm.findViewById(R.id.multiplyButton);
            View divide = bpm.findViewById(R.id.divideButton);

            waitFor(multiply::isEnabled);
            multiply.performClick();
            waitFor(() -> Math.abs(deck(0).getBpm() - 2 * analysed) < 0.01f);
            assertEquals(deck(0).getBpm() * deck(0).getPitch(), deck(1).getBpm() * deck(1).getPitch(), 0.01f);

            waitFor(divide::isEnabled);
            divide.performClick();
            waitFor(() -> Math.abs(deck(0).getBpm() - analysed) < 0.01f);
        } finally {
            editBpm.pause().stop().destroy();
        }
    }

    @Test
    public void afterLeavingAndComingBackTheScreenStillFollowsTheAnalysis() {
        loadSampleTracks();
        tap(screen.findViewById(R.id.spectrumOptionsA).findViewById(R.id.editBpm_layout), 0.5f, 0.5f);
        Intent intent = shadowOf(application).getNextStartedActivity();
        ActivityController<EditBpmActivity> editBpm = Robolectric.buildActivity(EditBpmActivity.class, intent).setup();
        try {
            // the user switches to another app and back
            editBpm.pause().stop().restart().start().resume();
            EditBpmActivity bpm = editBpm.get();
            surfaceCreated(bpm.findViewById(R.id.bpmedit));
            float analysed = deck(0).getBpm();
            View multiply = bpm.findViewById(R.id.multiplyButton);

            waitFor(multiply::isEnabled);
            multiply.performClick();
            waitFor(() -> Math.abs(deck(0).getBpm() - 2 * analysed) < 0.01f);
            // the finished analysis gives the screen its buttons back
            View divide = bpm.findViewById(R.id.divideButton);
            waitFor(divide::isEnabled);
            divide.performClick();
            waitFor(() -> Math.abs(deck(0).getBpm() - analysed) < 0.01f);
        } finally {
            editBpm.pause().stop().destroy();
        }
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }
}
