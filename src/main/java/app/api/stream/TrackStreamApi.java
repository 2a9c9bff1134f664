/*
 * Declares one asynchronous, streamed GET that sends the app name, token and track id as query
 * parameters.
 */
package app.api.stream;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.Streaming;

public interface TrackStreamApi {

    /**
     * The raw Response body is left unbuffered for the callback to read.
     */
    @Streaming()
    @GET("/v1/partner/deezer/track")
    void downloadTrack(
            @Query("appName") String appName,
            @Query("deezerToken") String deezerToken,
            @Query("trackId") String trackId,
            Callback<Response> response
    );
}
