package com.belberio.android.sdk.multisource.soundcloud.oauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SessionStore is a class that hold and store temporarily (with session) all information
 * about the current soundcloud session.
 * <p/>
 * This class is meant to be a singleton
 */
public class SessionStore {

    // singleton instance
    private static SessionStore instance;

    private boolean loaded = false;
    private String accessToken;
    private String refreshToken;

    private SessionStore() {}

    /**
     * The instance is created lazily without locking, so the first call has to happen on a single
     * thread.
     */
    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /**
     * load preference information into the SessionStore.
     */
    public void loadFromPreferences(Context context) {
        // Loading runs only once per process, and later calls do nothing even with a different
        // Context.
        if (!loaded) {
            // This must match the "apiVersion" written by saveToPreferences, or saved tokens are
            // wiped on the next load.
            final String currentSessionStoreVersion = "2";

            SharedPreferences preferences = context.getSharedPreferences("preferencesSoundcloud", Context.MODE_PRIVATE);
            final String version = preferences.getString("apiVersion", null);
            if (currentSessionStoreVersion.equals(version)) {
                accessToken = preferences.getString("accessToken", null);
                refreshToken = preferences.getString("refreshToken", null);
            } else {
                // means that no data exist
                // or can't be read with this version
                clearPreferences(preferences);
            }
            loaded = true;
        }
    }

    /**
     * @return the refreshToken
     * @throws IllegalStateException if the SessionStore isn't loaded. (see {@link #loadFromPreferences(Context)})
     */
    public String getRefreshToken() {
        if (!loaded) {
            throw new IllegalStateException("The session store isn't loaded.");
        }
        return refreshToken;
    }

    private void saveToPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor edit = preferences.edit();
        // The version is written with the tokens so a later load will accept them.
        edit.putString("apiVersion", "2");
        edit.putString("accessToken", accessToken);
        edit.putString("refreshToken", refreshToken);
        // apply() writes asynchronously, while the in-memory fields are already updated.
        edit.apply();
    }

    /**
     * @return the accessToken
     * @throws IllegalStateException if the SessionStore isn't loaded. (see {@link #loadFromPreferences(Context)})
     */
    public String getAccessToken() {
        if (!loaded) {
            throw new IllegalStateException("The session store isn't loaded.");
        }
        return accessToken;
    }

    /**
     * Save accessToken and refreshToken to the SessionStore.
     * <p/>
     * It will also automatically manage the storage to SharedPreferences
     *
     *
     * @param context you are obligated to give the context to access to the SharedPreferences
     * @param accessToken the paramAccessToken to save
     * @param refreshToken the ParamRefreshToken to save
     * @throws IllegalStateException if the SessionStore isn't loaded. (see {@link #loadFromPreferences(Context)})
     */
    public void saveCredentials(Context context, String accessToken, String refreshToken) {
        if (!loaded) {
            throw new IllegalStateException("The session store isn't loaded.");
        }
        // A null token is stored as given, and SharedPreferences removes a key that is put with a
        // null value.
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        SharedPreferences prefs = context.getSharedPreferences("preferencesSoundcloud", Context.MODE_PRIVATE);
        saveToPreferences(prefs);
    }

    /**
     * commit() writes synchronously, so the wipe is on disk before loading marks the store as
     * loaded.
     */
    @SuppressLint("ApplySharedPref")
    private void clearPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

}
