/*
 * Keeps an in-memory list that mirrors one JSON string stored under the events key, loaded lazily
 * on first use. The whole list is rewritten after each add or clear, and it is capped at maxSize
 * by dropping the oldest entry. There is no locking; DefaultEventManager calls it from the main
 * thread.
 */
package app.network2;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import sdk.config.Preconditions;
import sdk.mobile.core.config.logging.Logger;

/**
 * Save and retrieve events to a {@link SharedPreferences}.
 */
class SharedPrefsEventRepository implements EventRepository {
    private final SharedPreferences prefs;
    /**
     * With 300, the 301st add removes the first event stored.
     */
    private final int maxSize;
    private final List<Event> events;
    private boolean loaded = false;

    SharedPrefsEventRepository(SharedPreferences preferences, int maxSize) {
        Preconditions.checkNotNull(preferences);
        this.prefs = preferences;
        this.maxSize = maxSize;
        this.events = new ArrayList<>();
    }

    @Override
    public void add(Event event) {
        load();
        // maxSize must be at least 1: with 0, remove(0) on an empty list throws
        // IndexOutOfBoundsException.
        if (events.size() >= maxSize) {
            events.remove(0);
        }
        events.add(event);
        persist();
    }

    @Override
    public void clear() {
        load();
        events.clear();
        persist();
    }

    @Override
    public List<Event> get() {
        load();
        // Returns a copy, so DefaultEventManager can append pending events without changing the
        // stored list.
        return new ArrayList<>(events);
    }

    private void load() {
        if (loaded) return;

        // A missing key means nothing has been stored yet, and the list stays empty.
        String json = prefs.getString("events", null);
        if (json != null) {
            try {
                List<Event> diskEvents = Event.parseJsonArray(json);
                events.addAll(diskEvents);
            } catch (JSONException e) {
                Logger.log("EventRepositoryImpl", "Events load from repository failed", e);
            }
        }

        // If an error occurs during the loading, don't try to load them again.
        loaded = true;
    }

    private void persist() {
        try {
            String json = Event.toJsonArray(events);
            // apply writes to disk asynchronously; after the first load, the in-memory list is
            // what get returns, since load never reads the preferences again.
            prefs.edit().putString("events", json).apply();
        } catch (JSONException e) {
            Logger.log("EventRepositoryImpl", "Events save to repository failed", e);
        }
    }
}
