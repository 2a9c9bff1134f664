package com.renvoza.edjingexpert.deck;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.LoadingActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reaches the deck screen from the program's start (splash, engine start), as StartToDeckScreenTest does. */
public abstract class DeckScreen {

    protected Application application;
    protected ActivityController<PlatineActivity> controller;
    private ActivityController<LoadingActivity> splash;
    protected PlatineActivity screen;

    @Before
    public void startFromSplash() {
        application = RuntimeEnvironment.getApplication();
        freshStart(application, Manifest.permission.RECORD_AUDIO);
        // AsyncTask's shared pool keeps threads that earlier tests left blocked: the splash's
        // engine start gets threads of its own
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());

        splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = choose(splash.get(), R.id.btn_start_tuto);
        assertEquals(PlatineActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlatineActivity.class, next).setup();
        screen = controller.get();
    }

    @After
    public void closeDeckScreen() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        if (splash != null && !splash.get().isDestroyed()) splash.pause().stop().destroy();
    }

    /** First window focus (first run: the splash's tutorial choice) loads the two sample tracks; waits for their analysis. */
    protected void loadSampleTracks() {
        screen.onWindowFocusChanged(true);
        waitFor(() -> deck(0).isLoaded() && deck(1).isLoaded());
        waitFor(() -> deck(0).isComputationComplete() && deck(1).isComputationComplete());
        waitFor(() -> screen.findViewById(R.id.platineLeftBandButtonPlayerDeckB).isEnabled());
    }

    protected SSDeckController deck(int id) {
        return SSDeck.getInstance().getDeckControllersForId(id).get(0);
    }

    protected SSTurntableController turntable() {
        return (SSTurntableController) SSTurntable.getInstance().getTurntableControllers().get(0);
    }

    /**
     * The device at a start: storage mounted and granted (with EXTRA permissions), the media store, no engine left
     * running by an earlier test (a start is a fresh process), frames as the clock moves (so the deck screen's
     * endless loading bars let setup() end).
     */
    public static MediaProvider freshStart(Application application, String... extra) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application).grantPermissions(extra);
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        if (SoundSystem.isSoundSystemStarted()) SoundSystem.getInstance().stop();
        // what the stopped engine had still to say reaches the earlier test's decks, not this test's
        shadowOf(Looper.getMainLooper()).idle();
        SSDeck.getInstance();
        SSDeck.release();
        ShadowChoreographer.setPaused(true);
        return media;
    }

    /**
     * Taps the splash's first-launch choice once it answers (its listeners come when the splash's
     * engine start has finished, on a background thread) and returns the screen it starts.
     */
    public static Intent choose(Activity splash, int choiceId) {
        View choice = splash.findViewById(choiceId);
        waitFor(choice::hasOnClickListeners);
        choice.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The engine works on its own thread, in real time: idles the main looper until done. */
    protected static void waitFor(Callable<Boolean> done) {
        try {
            for (int step = 0; step < 1500; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                if (done.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** What the GL thread (absent here) does on a device once a GL view's surface exists: its renderer makes the engine's. */
    protected static void surfaceCreated(View glView) {
        ReflectionHelpers.<GLSurfaceView.Renderer>getField(glView, "mRenderer").onSurfaceCreated(null, null);
    }

    /** A field of the object or of one of its superclasses. */
    protected static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The SYNC box's label and its BPM as it draws them ("%.2f", three digits), measured with its own paints, fit its width. */
    protected static void assertSyncTextFits(View sync, String label) throws Exception {
        assertEquals(label, field(sync, "displayText"));
        String bpm = String.format("%.2f", (Float) field(sync, "bpm"));
        assertEquals(6, bpm.length());
        assertTrue(((Paint) field(sync, "labelPaint")).measureText(label) <= sync.getWidth());
        assertTrue(((Paint) field(sync, "bpmPaint")).measureText(bpm) <= sync.getWidth());
    }

    /** A finger down near the top of the laid-out crossfader (deck A) moved halfway, then to the bottom (deck B). */
    protected void dragCrossfader(View crossfader) {
        assertTrue(crossfader.isShown() && crossfader.getHeight() > 0);
        assertEquals(0f, turntable().getCrossfader(), 0.001f);
        touch(crossfader, MotionEvent.ACTION_DOWN, 0.5f, 0.1f);
        touch(crossfader, MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
        assertEquals(0.5f, turntable().getCrossfader(), 0.1f);
        touch(crossfader, MotionEvent.ACTION_MOVE, 0.5f, 1f);
        touch(crossfader, MotionEvent.ACTION_UP, 0.5f, 1f);
        assertEquals(1f, turntable().getCrossfader(), 0.001f);
    }

    /**
     * A finger on the deck screen at a point of a view (fractions of its width and height), dispatched
     * from the screen's root so that it reaches whatever lies there.
     */
    public static void touch(View view, int action, float fx, float fy) {
        View root = view.getRootView().findViewById(R.id.platineBackground);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] - origin[0] + view.getWidth() * fx,
                at[1] - origin[1] + view.getHeight() * fy, 0));
        idle();
    }

    protected static void tap(View view, float fx, float fy) {
        touch(view, MotionEvent.ACTION_DOWN, fx, fy);
        touch(view, MotionEvent.ACTION_UP, fx, fy);
    }

    /**
     * Picks a sector of the phone's option wheel (0 vinyls, 1 automix, 2 record, 3 settings): a finger
     * down on its button opens the disc around it, slides to the sector (45 degree slices of the disc's
     * right half, 0 at the top) and lifts.
     */
    public static void pickOption(Activity screen, int option) {
        idle(); // a first frame lays the screen out
        View wheel = screen.findViewById(R.id.optionsView);
        float x = wheel.getWidth() / 2f; // the button's centre: the disc's, and its left edge stays
        touch(wheel, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        idle();
        idle();
        double angle = Math.toRadians(-67.5 + 45 * option);
        float radius = wheel.getHeight() * 0.375f;
        float fx = (float) ((x + radius * Math.cos(angle)) / wheel.getWidth());
        float fy = (float) ((wheel.getHeight() / 2f + radius * Math.sin(angle)) / wheel.getHeight());
        touch(wheel, MotionEvent.ACTION_MOVE, fx, fy);
        touch(wheel, MotionEvent.ACTION_UP, fx, fy);
        idle();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }
}
