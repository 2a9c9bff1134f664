package app.coverart.client;

import app.coverart.api.CoverArtService;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Wraps the Cover Art Archive service; converter and HTTP client are supplied by the caller.
 */
public class CoverArtClient {
    private CoverArtService service;

    public CoverArtClient(Converter converter,
                          Client httpClient,
                          RestAdapter.LogLevel logLevel) {

        this.service = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint("http://coverartarchive.org/")
                .setConverter(converter)
                .setClient(httpClient)
                .build().create(CoverArtService.class);
    }
}
