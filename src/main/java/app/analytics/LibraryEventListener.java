/*
 * Callbacks for library events: refresh, start, stop, section selection.
 */
package app.analytics;

public interface LibraryEventListener {

    void onLibraryRefresh();

    void onLibraryStop();

    void onLibraryStart();

    void onLibraryItemSelected(String sectionName);
}
