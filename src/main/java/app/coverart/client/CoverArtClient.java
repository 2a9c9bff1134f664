package app.coverart.client;

import app.coverart.api.CoverArtService;
import app.coverart.util.ArtworkUrls;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Wraps the Cover Art Archive service; converter and HTTP client are supplied by the caller.
 */
public class CoverArtClient {
    /**
     * Base URL of the Cover Art Archive; a setting, read when a client is made.
     */
    public static String baseUrl = "http://coverartarchive.org/";

    private CoverArtService service;

    public CoverArtClient(Converter converter,
                          Client httpClient,
                          RestAdapter.LogLevel logLevel) {

        this.service = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(baseUrl)
                .setConverter(converter)
                .setClient(httpClient)
                .build().create(CoverArtService.class);
    }

    /**
     * The artwork of a release group, or null when the archive has none for it or can't be reached.
     */
    public ArtworkUrls getReleaseGroupArtworkExtra(String mbid) {
        try {
            return service.getReleaseGroupArtwork(mbid);
        } catch (RetrofitError error) {
            return null;
        }
    }
}
