/*
 * Keeps the start time of the current app session in private shared preferences. startSession
 * stamps and saves the current time, load reads the stored time back, and isAfter tells whether a
 * given timestamp comes later than the session start.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionTimer {

    protected long timestamp;

    protected SessionTimer(long timestamp) {
        this.timestamp = timestamp;
    }

    public static SessionTimer startSession(Context context) {
        SessionTimer timer = load(context);
        // Sets the time now and saves it with apply, which writes in the background; the returned
        // timer already holds the new value.
        timer.timestamp = System.currentTimeMillis();
        save(context, timer);
        return timer;
    }

    public boolean isAfter(long sessionTimestamp)
    {
        // The test is strict: with a start of 1000, isAfter(1000) is false and isAfter(1001) is
        // true.
        return sessionTimestamp > this.timestamp;
    }

    public static SessionTimer load(Context context)
    {
        SharedPreferences prefs =
                context.getSharedPreferences("preferencesApplicationSession", Context.MODE_PRIVATE);

        // If no session was ever saved, the start is 0, so any positive timestamp counts as after
        // it.
        long millis = prefs.getLong("timestampStartSession", 0);
        return new SessionTimer(millis);
    }

    private static void save(Context context, SessionTimer timer) {
        SharedPreferences.Editor edit =
                context.getSharedPreferences("preferencesApplicationSession", Context.MODE_PRIVATE)
                        .edit();
        edit.putLong("timestampStartSession", timer.timestamp);
        edit.apply();
    }
}
