/*
 * Declares the asynchronous SoundCloud API calls. Each returns nothing and delivers its parsed
 * result or a RetrofitError to the callback. Every call sends the client id as a query parameter,
 * and the URN values are substituted into the path. Paging varies by call: most take int offset
 * and limit, which are always sent. Activities and followings take a cursor string, and followers
 * take a next string; a null leaves either of those out.
 */
package app.soundcloud.api;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudMeFeatures;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudPlaylist;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrackMedia;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudActivitiesModel;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudCollection;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudUsers;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SoundcloudService {

    /**
     * A null cursor omits the parameter; limit is an int, so it is always sent, even as zero.
     */
    @GET("/me/activities")
    void getActivities(@Query("client_id") String clientId,
                       @Query("limit") int limit,
                       @Query("cursor") String cursor,
                       Callback<SoundcloudActivitiesModel> cb);

    @GET("/users/{user_urn}/playlists")
    void getUserPlaylists(@Path("user_urn") String userUrn,
                          @Query("client_id") String clientId,
                          @Query("offset") int offset,
                          @Query("limit") int limit,
                          Callback<SoundcloudCollection<SoundcloudPlaylist>> cb);



    /**
     * Pages with a next query value rather than a cursor or an offset; null omits it.
     */
    @GET("/users/{user_urn}/followers")
    void getFollowers(@Path("user_urn") String userUrn,
                             @Query("client_id") String clientId,
                             @Query("next") String next,
                             @Query("limit") int limit,
                             Callback<SoundcloudUsers> cb);

    @GET("/me/followings")
    void getFollowings(@Query("client_id") String clientId,
                             @Query("cursor") String cursor,
                             @Query("limit") int limit,
                             Callback<SoundcloudUsers> cb);

    /**
     * Asks for the play media of one track; anonymous_id is sent as given and left out when null.
     */
    @GET("/tracks/{track_urn}/play")
    void getTrackMedia(@Path("track_urn") String trackUrn,
                       @Query("client_id") String clientId,
                       @Query("anonymous_id") String anonymousId,
                       Callback<SoundcloudTrackMedia> cb);

    @GET("/tracks/{track_urn}")
    void getTrack(@Path("track_urn") String trackUrn,
                  @Query("client_id") String clientId,
                  Callback<SoundcloudTrack> cb);

    /**
     * Takes only the client id; the user comes from the Authorization header that the client's
     * interceptor adds when a token is stored.
     */
    @GET("/me/features")
    void getMeFeatures(@Query("client_id") String clientId,
                       Callback<SoundcloudMeFeatures> cb);

    @GET("/users/{user_urn}/tracks/uploads")
    void getUserUploads(@Path("user_urn") String userUrn,
                        @Query("client_id") String clientId,
                        @Query("offset") int offset,
                        @Query("limit") int limit,
                        Callback<SoundcloudCollection<SoundcloudTrack>> cb);

    /**
     * Searches tracks by the q text and answers a collection wrapper, unlike searchPlaylists,
     * which answers a bare list.
     */
    @GET("/tracks")
    void searchTracks(@Query("client_id") String clientId,
                      @Query("q") String query,
                      @Query("offset") int offset,
                      @Query("limit") int limit,
                      Callback<SoundcloudCollection<SoundcloudTrack>> cb);

    /**
     * Same offset and limit paging and collection result as getUserUploads, over the user's liked
     * tracks.
     */
    @GET("/users/{user_urn}/likes/tracks")
    void getUserLikes(@Path("user_urn") String userUrn,
                      @Query("client_id") String clientId,
                      @Query("offset") int offset,
                      @Query("limit") int limit,
                      Callback<SoundcloudCollection<SoundcloudTrack>> cb);

    /**
     * Unlike the user track lists, answers a bare list of tracks rather than a collection wrapper,
     * so the callback type must stay List.
     */
    @GET("/playlists/{playlist_urn}/tracks")
    void getPlaylistTracks(@Path("playlist_urn") String playlistUrn,
                           @Query("client_id") String clientId,
                           @Query("offset") int offset,
                           @Query("limit") int limit,
                           Callback<List<SoundcloudTrack>> cb);

    @GET("/playlists")
    void searchPlaylists(@Query("client_id") String clientId,
                         @Query("q") String query,
                         @Query("offset") int offset,
                         @Query("limit") int limit,
                         Callback<List<SoundcloudPlaylist>> cb);
}
