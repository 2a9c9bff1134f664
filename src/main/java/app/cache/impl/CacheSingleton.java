package app.cache.impl;

import android.content.Context;

import app.db.preload.PreLoadDataDatabase;

/**
 * Cache singleton.
 * The instance is created lazy on the first call of {@link #getInstance(Context)}.
 * Then the same instance will be returned on each call.
 */
public class CacheSingleton extends PreLoadDataDatabase {

    /**
     * Get the cacheSingleton instance.
     *
     * @param context An application context used to open/create the database.
     * @return The unique database instance of this app.
     */
    public static PreLoadDataDatabase getInstance(final Context context) {
        // The check and assignment are not synchronized, so the first call should come from one
        // thread only.
        if (PreLoadDataDatabase.instance == null) {
            PreLoadDataDatabase.instance = new CacheSingleton(context);
        }
        return PreLoadDataDatabase.instance;
    }

    /**
     * Create unique database instance.
     * Called only by {@link CacheSingleton#getInstance(Context)}.
     *
     * @param context An application context used to open/create the database.
     */
    private CacheSingleton(Context context) {
        // Passes 4 to the base database constructor.
        super(context, 4);
    }
}
