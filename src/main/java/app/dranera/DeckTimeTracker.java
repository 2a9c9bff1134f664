/*
 * Tracks the playback position of decks 0 and 1 and forwards it each second through
 * NotificationTimerReceiver, caching each deck's track length from load callbacks so that, while
 * dranera is started, it can tell when a deck has entered its final interval. startTimer()
 * schedules the first run() only if a deck is playing and no run is pending. run() then reposts
 * itself every second until stopIfIdle() removes it. The constructor reads the lengths of tracks
 * that were already loaded, and the load callbacks keep deckDurations current afterwards.
 */
package app.dranera;

import android.content.Context;
import android.os.Handler;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.renvoza.core.receivers.NotificationTimerReceiver;

/**
 * Polls both decks once a second to send time updates and, while dranera runs, an dranera start
 * signal near each track's end.
 */
public class DeckTimeTracker implements Runnable, SSLoadTrackObserver {

    /**
     * Built without a Looper, so it binds to the constructing thread's looper and run() executes
     * on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Indexed by deck id 0 or 1; the load callbacks index deckDurations by getDeckId(), so ids
     * outside that range would fail.
     */
    private SSDeckController[] deckControllers;

    private DraneraManager draneraSettings;

    private SSDeckControllerCallbackManager[] callbackManagers;

    private Context context;

    /**
     * Set by startTimer() and cleared only by stopIfIdle(), so at most one self-reposting run
     * chain is started through startTimer().
     */
    private boolean running;

    /**
     * Milliseconds per deck index; 0 means unknown or failed, and such a deck is skipped for the
     * dranera signal.
     */
    private double[] deckDurations;

    public DeckTimeTracker(Context context0) {

        context = context0;

        deckControllers = new SSDeckController[2];
        callbackManagers = new SSDeckControllerCallbackManager[2];
        // Takes the first controller for each deck id and registers this tracker as its load
        // observer, so later loads refresh the cached durations.
        deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
        callbackManagers[0] = deckControllers[0].getSSDeckControllerCallbackManager();
        callbackManagers[0].addLoadTrackObserver(this);
        deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);
        callbackManagers[1] = deckControllers[1].getSSDeckControllerCallbackManager();
        callbackManagers[1].addLoadTrackObserver(this);

        deckDurations = new double[2];
        deckDurations[0] = 0;
        deckDurations[1] = 0;

        // Tracks loaded before this tracker existed get no load callback, so their lengths are
        // read here.
        if (deckControllers[0].isLoaded()) {
            deckDurations[0] = deckControllers[0].getDurationMilliseconds();
        }

        if (deckControllers[1].isLoaded()) {
            deckDurations[1] = deckControllers[1].getDurationMilliseconds();
        }

        draneraSettings = DraneraManager.getInstance(context);
    }

    /**
     * With force false, nothing stops while either deck plays; with force true, or when both decks
     * are idle, the pending run is removed and the tracker can be started again.
     */
    public void stopIfIdle(boolean force) {

        boolean firstIsPlaying = deckControllers[0].isPlaying();
        boolean secondIsPlaying = deckControllers[1].isPlaying();

        if (firstIsPlaying || secondIsPlaying) {

            if (!force) {
                return;
            }

        }

        handler.removeCallbacks(this);
        running = false;
    }

    @Override
    public void onTrackLoadFailed(SSDeckController ssDeckController, int i, String s, String s1) {
        if (deckDurations != null) {
            int id = ssDeckController.getDeckId();
            deckDurations[id] = 0;
        }
    }

    @Override
    public void onTrackLoaded(boolean b, SSDeckController ssDeckController) {
        if (b && deckDurations != null) {
            int id = ssDeckController.getDeckId();
            // A load reported as unsuccessful leaves the previous duration in place.
            deckDurations[id] = deckControllers[id].getDurationMilliseconds();
        }
    }

    /**
     * Unloading leaves the cached duration unchanged.
     */
    @Override
    public void onTrackUnloaded(boolean b, SSDeckController ssDeckController) {

    }

    @Override
    public void run() {

        for (int i = 0; i < 2; i++) {
            int position = deckControllers[i].getCurrentTimeMilliseconds();

            NotificationTimerReceiver.sendTimeDeckUpdate(context, position, i);

            // With a duration of 180000 ms and an interval of 10000 ms, every tick from position
            // 170000 onward sends a start signal, so it repeats each second until the end of the
            // track or until dranera stops.
            if (draneraSettings.isDraneraStarted()) {
                if (deckDurations[i] == 0) {
                    continue;
                }

                // The cast drops any fractional milliseconds of the interval.
                int draneraIntervalMs = (int) draneraSettings.getIntervalMs();

                if (position >= deckDurations[i] - draneraIntervalMs) {
                    NotificationTimerReceiver.sendDraneraStart(context, draneraIntervalMs, i);
                }

            }

        }

        // Reposted on every tick whether or not the decks still play; only stopIfIdle() ends the
        // chain.
        handler.postDelayed(this, 1000);

    }


    /**
     * The first update arrives one second after this call, not immediately.
     */
    public void startTimer() {

        boolean firstIsPlaying = deckControllers[0].isPlaying();
        boolean secondIsPlaying = deckControllers[1].isPlaying();

        if (firstIsPlaying || secondIsPlaying) {

            if (!running) {
                handler.postDelayed(this, 1000);
                running = true;
            }
        }
    }

}
