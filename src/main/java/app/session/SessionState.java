/*
 * Snapshot of two session-display values read from a private SharedPreferences file. Callers
 * obtain it through fromPreferences, since the constructor is protected.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link SessionState} allows to load the state of the Deezer session from SharedPreferences
 */
public class SessionState {
    protected long timestamp;
    protected boolean displayConnection;

    protected SessionState(long timestamp, boolean displayConnection) {
        this.timestamp = timestamp;
        this.displayConnection = displayConnection;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getDisplayConnection() {
        return displayConnection;
    }

    /**
     * Missing keys fall back to timestamp 0 and displayConnection true, so a file that was never
     * written yields that pair.
     */
    public static SessionState fromPreferences(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("preferencesDeezerSession", Context.MODE_PRIVATE);

        long timestamp =
                preferences.getLong("timestampDisplayLater", 0);
        boolean displayConnection =
                preferences.getBoolean("hasToDisplayConnection", true);

        return new SessionState(timestamp, displayConnection);
    }
}
