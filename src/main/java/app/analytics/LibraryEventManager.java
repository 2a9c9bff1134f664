/*
 * Singleton that forwards each library event to one delegate listener set through setListener;
 * every forwarding method throws IllegalStateException while no delegate is set, so setListener
 * must be called before any event.
 */
package app.analytics;

public class LibraryEventManager implements LibraryEventListener {

    private static LibraryEventManager instance = null;

    private LibraryEventListener listener = null;

    private void checkInstalled() {
        if (listener == null) {
            throw new IllegalStateException(
                    "You should have called \"install(LibraryEventManager\" " +
                            "before to call this method."
            );
        }
    }

    /**
     * Creates the shared instance lazily on first call and returns that same instance afterwards.
     */
    public static LibraryEventManager getInstance() {
        if (instance == null) {
            instance = new LibraryEventManager();
        }

        return instance;
    }

    /**
     * Replaces any previous delegate; passing null makes later event calls throw again.
     */
    public void setListener(LibraryEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLibraryRefresh() {
        checkInstalled();

        listener.onLibraryRefresh();
    }

    @Override
    public void onLibraryStop() {
        checkInstalled();

        listener.onLibraryStop();
    }

    @Override
    public void onLibraryStart() {
        checkInstalled();

        listener.onLibraryStart();
    }

    @Override
    public void onLibraryItemSelected(String sectionName) {
        checkInstalled();

        listener.onLibraryItemSelected(sectionName);
    }
}
