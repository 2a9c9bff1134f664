package app.musicbrainz.model;

import java.util.List;

/**
 * Release-group search result.
 */
public class ReleaseGroupResults extends SearchResult {

    public List<Object> getItems() {
        throw null;
    }
}
