/*
 * Forwards four library events to an EventTracker, each under a fixed event name.
 */
package app.tracking;

import app.analytics.LibraryEventListener;
import app.network2.EventTracker;

/**
 * Library tracking controller.
 */

public class LibraryTracker implements LibraryEventListener {

    private final EventTracker tracker;

    public LibraryTracker(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLibraryStart() {
        // The start, refresh and stop events send an empty string as the payload.
        tracker.trackEvent("library_soundcloud_login_button_clicked", "");
    }

    @Override
    public void onLibraryRefresh() {
        tracker.trackEvent("library_playlist_created", "");
    }

    @Override
    public void onLibraryStop() {
        tracker.trackEvent("library_soundcloud_landing_displayed", "");
    }

    @Override
    public void onLibraryItemSelected(final String query) {
        // The selected item's query string is sent unchanged as the payload.
        tracker.trackEvent("library_search_executed", query);
    }
}
