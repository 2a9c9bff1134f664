/*
 * Process-wide singleton that caches one access token in memory and mirrors it in the private
 * preferences file preferencesDeezer. load must run before getAccessToken or setAccessToken, which
 * throw IllegalStateException otherwise. load reads the token only when the stored apiVersion is 1
 * and wipes the file otherwise. setAccessToken updates the cache and writes both keys back.
 */
package com.belberio.android.sdk.multisource.deezer.oauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the information about the current session.
 */
public class SessionStore {

    private static final String PREFERENCE_NAME = "preferencesDeezer";
    private static final String PREF_API_VERSION = "apiVersion";
    private static final String PREF_API_VERSION_1 = "1";
    private static final String PREF_ACCESS_TOKEN = "accessToken";

    private static SessionStore instance;
    /**
     * Set by load whether or not a token was found; after that, load returns at once, even when
     * given another Context.
     */
    private boolean loaded;

    private String accessToken;

    private SessionStore() {
        // private constructor
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /**
     * Load the session information.
     */
    public void load(Context context) {
        if (loaded) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Example: on a first run apiVersion is absent, getString returns null and the equals
        // check fails. The file is then cleared and accessToken stays null.
        if (PREF_API_VERSION_1.equals(preferences.getString(PREF_API_VERSION, null))) {
            accessToken = preferences.getString(PREF_ACCESS_TOKEN, null);
        } else {
            clearPreferences(preferences);
        }
        loaded = true;
    }

    /**
     * Save the session information.
     */
    private void saveToPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        // Storing the version next to the token is what lets the next load accept the token
        // instead of clearing it.
        editor.putString(PREF_API_VERSION, PREF_API_VERSION_1);
        editor.putString(PREF_ACCESS_TOKEN, accessToken);
        // apply writes to disk asynchronously; the field was already updated, so getAccessToken
        // sees the new value at once.
        editor.apply();
    }

    /**
     * Retrieve the access token of the current session.
     *
     * @return Current access token, or null if none is stored.
     */
    public String getAccessToken() {
        if (!loaded) {
            throw new IllegalStateException("The session store isn't loaded.");
        }
        return accessToken;
    }

    /**
     * Store the access token.
     */
    public void setAccessToken(Context context, String accessToken) {
        if (!loaded) {
            throw new IllegalStateException("The session store isn't loaded.");
        }
        this.accessToken = accessToken;
        saveToPreferences(context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Clear saved preferences.
     */
    @SuppressLint("ApplySharedPref")
    private void clearPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes synchronously, so the wipe is on disk before load marks the store loaded.
        // The SuppressLint above silences the lint warning about using commit.
        editor.commit();
    }
}
