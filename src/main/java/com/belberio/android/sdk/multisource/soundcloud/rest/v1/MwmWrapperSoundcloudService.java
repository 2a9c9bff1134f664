package com.belberio.android.sdk.multisource.soundcloud.rest.v1;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudMeFeatures;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudPlaylist;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrackMedia;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudUser;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudActivitiesModel;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudCollection;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudUsers;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit service for the MWM SoundCloud wrapper API.
 */
public interface MwmWrapperSoundcloudService {

    /**
     * Get the track matching an ID.
     *
     * @param id        track id
     */
    @GET("/tracks/{track_urn}")
    void getTrackForId(@Path(value = "track_urn", encode = true) String id,
                       @Query(value = "client_id") String clientId,
                       Callback<SoundcloudTrack> callback);

    /**
     * Get the playlist matching an ID.
     *
     * @param id        playlist id
     */
    @GET("/playlists/{playlist_urn}")
    void getPlaylistForId(@Path(value = "playlist_urn", encode = true) String id,
                          Callback<SoundcloudPlaylist> callback);

    /**
     * Get activity tracks for the currently logged in user.
     */
    @GET("/me/activities")
    void getActivityTracksForMe(@Query(value = "client_id") String clientId,
                                @Query(value = "limit") int nbTracks,
                                @Query(value = "cursor", encodeValue = true) String cursor,
                                Callback<SoundcloudActivitiesModel> callback);

    /**
     * Get playlists for a user.
     */
    @GET("/users/{user_urn}/playlists")
    void getPlaylistsForUser(@Path("user_urn") String userUrn,
                             @Query("client_id") String clientId,
                             @Query("offset") int offset,
                             @Query("limit") int limit,
                             Callback<SoundcloudCollection<SoundcloudPlaylist>> callback);

    /**
     * Get favorite tracks for a user.
     */
    @GET("/users/{user_urn}/likes/tracks")
    void getFavoritedTracksForUser(@Path("user_urn") String userUrn,
                                   @Query(value = "client_id") String clientId,
                                   @Query(value = "offset") int offset,
                                   @Query(value = "limit") int nbTracks,
                                   Callback<SoundcloudCollection<SoundcloudTrack>> callback);

    /**
     * Get uploaded tracks for a user.
     */
    @GET("/users/{user_urn}/tracks/uploads")
    void getUploadedTracksForUser(@Path("user_urn") String userUrn,
                                  @Query("client_id") String clientId,
                                  @Query("offset") int offset,
                                  @Query("limit") int limit,
                                  Callback<SoundcloudCollection<SoundcloudTrack>> callback);

    /**
     * Get tracks for a playlist.
     *
     * @param playlistId playlist's id.
     */
    @GET("/playlists/{playlist_urn}/tracks")
    void getTracksForPlaylist(@Path(value = "playlist_urn", encode = true) String playlistId,
                              @Query(value = "client_id") String clientId,
                              @Query(value = "offset") int offset,
                              @Query(value = "limit") int limit,
                              Callback<List<SoundcloudTrack>> callback);

    /**
     * Get the media source for a track.
     *
     * @param trackId   track id.
     */
    @GET("/tracks/{track_urn}/play")
    void getTrackMediaForId(@Path(value = "track_urn", encode = true) String trackId,
                            @Query(value = "client_id") String clientId,
                            @Query(value = "anonymous_id") String anonymousId,
                            Callback<SoundcloudTrackMedia> callback);

    /**
     * Get tracks for a search.
     * @param search    the search to process.
     */
    @GET("/tracks")
    void getTracksForSearch(@Query(value = "client_id") String clientId,
                            @Query(value = "q", encodeValue = true) String search,
                            @Query(value = "offset") int offset,
                            @Query(value = "limit") int limit,
                            Callback<SoundcloudCollection<SoundcloudTrack>> callback);

    /**
     * Get playlists for a search.
     * @param search    the search to process.
     */
    @GET("/playlists")
    void getPlaylistsForSearch(@Query(value = "q", encodeValue = true) String search,
                               @Query(value = "offset") int offset,
                               @Query(value = "limit") int limit,
                               Callback<List<SoundcloudPlaylist>> callback);

    /**
     * Get current user
     * @param clientId  client's id.
     */
    @GET("/me")
    void getMe(@Query(value = "client_id") String clientId, Callback<SoundcloudUser> callback);

    /**
     * Get current features
     * @param clientId  client's id.
     */
    @GET("/me/features")
    SoundcloudMeFeatures getMeFeaturesSynchronously(@Query(value = "client_id") String clientId);
    /**
     * Get current features
     * @param clientId  client's id.
     */
    @GET("/me/features")
    void getMeFeatures(@Query(value = "client_id") String clientId,
                       Callback<SoundcloudMeFeatures> callback);

    /**
     * Get followers for current user
     * @param clientId client's id.
     * @param cursor   current cursor.
     * @param limit    limit of result per response.
     */
    @GET("/me/followers")
    void getFollowersForMe(@Query(value = "client_id") String clientId,
                           @Query(value = "cursor") String cursor,
                           @Query(value = "limit") int limit,
                           Callback<SoundcloudUsers> callback);

    /**
     * Get followings for selected user
     *
     * @param userId   user's identifier.
     * @param clientId client's id.
     * @param next     value for the next page of results.
     * @param limit    limit of result per response.
     */
    @GET("/users/{user_urn}/followings")
    void getFollowingsForUser(@Path(value = "user_urn", encode = true) String userId,
                              @Query(value = "client_id") String clientId,
                              @Query(value = "next") String next,
                              @Query(value = "limit") int limit,
                              Callback<SoundcloudUsers> callback);

}
