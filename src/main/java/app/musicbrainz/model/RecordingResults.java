package app.musicbrainz.model;

import java.util.List;

/**
 * Recording search result.
 */
public class RecordingResults extends SearchResult {

    public List<Object> getItems() {
        throw null;
    }

}
