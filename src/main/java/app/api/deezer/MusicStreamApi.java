/*
 * Declares one asynchronous, streamed GET whose only path segment is the given id, returning the
 * raw Response.
 */
package app.api.deezer;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Streaming;

public interface MusicStreamApi {

    @Streaming
    @GET("/{music_id}")
    void streamMusic(
            @Path ("music_id") String music_id,
            Callback<Response> response
    );
}
