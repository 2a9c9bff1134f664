package app.coverart.api;

import app.coverart.util.ArtworkUrls;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Cover Art Archive: the images of a release group.
 */
public interface CoverArtService {
    @GET("/release-group/{mbid}")
    ArtworkUrls getReleaseGroupArtwork(@Path("mbid") String mbid);
}
