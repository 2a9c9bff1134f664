package app.library;

import android.view.View;

import music.provider.MusicSource;

public interface LibrarySection<T> {

    /**
     * Loads the section starting from the given position.
     *
     * @param fromPosition initial position to start
     * @param callback     receives the results
     */
    void loadItems(int fromPosition, MusicSource.MusicSourceSearchCallback<T> callback);

    /**
     * Gets the view of this section.
     *
     * @return view.
     */
    View getView();

    /**
     * Clears the current section data.
     */
    void clear();
}
