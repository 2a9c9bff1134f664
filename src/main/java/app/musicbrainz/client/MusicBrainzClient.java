/*
 * Builds a MusicBrainz search service on a converter and HTTP client supplied by the caller, and
 * hands it out through getService. An interceptor appends fmt=json to each request, so the server
 * answers in JSON for the converter to parse.
 */
package app.musicbrainz.client;

import app.musicbrainz.api.MusicBrainzService;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public class MusicBrainzClient {

    class JsonFormatInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {
            request.addQueryParam("fmt", "json");
        }
    }

    /**
     * Base URL of MusicBrainz; a setting, read when a client is made.
     */
    public static String baseUrl = "http://musicbrainz.org/";

    private MusicBrainzService service;

    public MusicBrainzClient(Converter converter,
                             Client httpClient,
                             RestAdapter.LogLevel logLevel) {

        // baseUrl is read only here, so changing it later affects clients made afterwards, not
        // this one.
        this.service = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(baseUrl)
                .setConverter(converter)
                .setRequestInterceptor(new JsonFormatInterceptor())
                .setClient(httpClient)
                .build().create(MusicBrainzService.class);
    }

    public MusicBrainzService getService() {
        return service;
    }
    
}
