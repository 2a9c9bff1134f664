/*
 * Declares the two blocking MusicBrainz searches: each sends a Lucene-style query string with an
 * optional offset and limit, and a null offset or limit leaves that parameter out of the request.
 */
package app.musicbrainz.api;

import app.musicbrainz.model.RecordingResults;
import app.musicbrainz.model.ReleaseGroupResults;

import retrofit.http.GET;
import retrofit.http.Query;

public interface MusicBrainzService {
    @GET("/ws/2/recording/")
    public RecordingResults searchRecordings(@Query("query") String query,
                                             @Query("offset") Long offset,
                                             @Query("limit") Long limit);

    @GET("/ws/2/release-group/")
    public ReleaseGroupResults searchReleaseGroups(@Query("query") String query,
                                                   @Query("offset") Long offset,
                                                   @Query("limit") Long limit);
}
