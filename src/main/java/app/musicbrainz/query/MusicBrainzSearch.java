/*
 * Turns title, artist and album values into a query string and runs the matching blocking search
 * on the given service. Each search is sent with no offset and no limit.
 */
package app.musicbrainz.query;

import app.musicbrainz.api.MusicBrainzService;
import app.musicbrainz.model.RecordingResults;
import app.musicbrainz.model.ReleaseGroupResults;

public class MusicBrainzSearch {

    public static RecordingResults searchRecordings(MusicBrainzService service,
                                                    String title,
                                                    String artist,
                                                    String album) {

        String query = LuceneQueryBuilder.buildRecordingQuery(title, artist, album);
        return service.searchRecordings(query, null, null);
    }

    public static ReleaseGroupResults searchReleaseGroups(MusicBrainzService service,
                                                          String title,
                                                          String artist) {

        // The builder takes the artist first, so the arguments are passed in that order.
        String query = LuceneQueryBuilder.buildReleaseGroupQuery(artist, title);
        return service.searchReleaseGroups(query, null, null);
    }
}
