package com.renvoza.edjingexpert.config;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Looper;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;

import java.util.List;

/**
 * Pauses the sound engine when playback is paused from outside the app (notification) and no
 * screen of the app is shown, and resumes it when playback starts again.
 */
public class AutoPauseController {

    /**
     * Time left to the user to start a deck again before the engine is paused.
     */
    private static final long PAUSE_DELAY_MILLIS = 5000L;

    private static AutoPauseController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable pauseIfUnused = new Runnable() {
        @Override
        public void run() {
            if (SoundSystem.isSoundSystemStarted() && !isAnyDeckPlaying() && !isAppShown()) {
                SoundSystem.getInstance().pause();
            }
        }
    };

    public static AutoPauseController getInstance() {
        if (instance == null) {
            instance = new AutoPauseController();
        }
        return instance;
    }

    /**
     * Playback started: a pending pause is dropped and the engine runs.
     */
    public void resumeIfUnused() {
        handler.removeCallbacks(pauseIfUnused);
        if (SoundSystem.isSoundSystemStarted()) {
            SoundSystem.getInstance().resume();
        }
    }

    /**
     * Playback paused: the engine is paused after a delay if by then no deck plays and no screen
     * of the app is shown.
     */
    public void schedulePauseIfUnused() {
        handler.removeCallbacks(pauseIfUnused);
        handler.postDelayed(pauseIfUnused, PAUSE_DELAY_MILLIS);
    }

    private static boolean isAnyDeckPlaying() {
        for (int deckId = 0; deckId < 2; deckId++) {
            List<SSDeckController> controllers = SSDeck.getInstance().getDeckControllersForId(deckId);
            if (controllers != null && !controllers.isEmpty() && controllers.get(0).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAppShown() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
