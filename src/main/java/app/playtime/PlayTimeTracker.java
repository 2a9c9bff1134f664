/*
 * Defines the contract for tracking play time per track: a callback gets play-started,
 * listen-counted and play-stopped events keyed by the track's id string, and a holder lazily
 * creates one shared tracker.
 */
package app.playtime;

import android.annotation.SuppressLint;
import android.content.Context;

public interface PlayTimeTracker {

    /**
     * With the tracker that the holder builds, only the first call registers anything, and later
     * callbacks are ignored.
     */
    void setCallback(PlayTimeCallback callback);

    interface PlayTimeCallback {

        void onPlayStarted(String idStr);

        void onListenCounted(String idStr);

        void onPlayStopped(String idStr);
    }

    class PlayTimeTrackerHolder {

        @SuppressLint("StaticFieldLeak")
        private static PlayTimeTracker instance;

        /**
         * The first call builds the tracker from the application context, so the static field
         * holds no activity. Later calls return that instance and ignore their argument.
         */
        public static PlayTimeTracker getInstance(Context context) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new PlaybackSourceFactory(appContext).createTracker();
            }
            return instance;
        }
    }
}
