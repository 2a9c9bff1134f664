/*
 * Declares, as a Retrofit 1 interface, the read-only GET calls to the wrapper API at API_ENDPOINT
 * for the signed-in user, other users, tracks and playlists. A RestAdapter turns it into a proxy
 * that builds each path and query string from the annotations and decodes the body into the type
 * named by the Callback or return type. Methods taking a Callback return at once and report to it;
 * the one with a return type blocks its thread. Paging differs by endpoint (offset and limit, a
 * cursor, or a next token), so callers must pass what each method expects.
 */
package com.belberio.android.sdk.multisource.soundcloud.internal.web_request

import androidx.annotation.Keep

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudMeFeatures
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudPlaylist
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrackMedia
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudUser
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudActivitiesModel
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudCollection
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudUsers

import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Path
import retrofit.http.Query

@Keep
internal interface MwmWrapperSoundcloudService {

    companion object {
        /**
         * Base URL for the RestAdapter; each method path below starts with a slash and is joined
         * onto it.
         */
        const val API_ENDPOINT = "https://wrapper-api.example"
    }

    /**
     * The cursor from the previous page selects the next page, and because the parameter is
     * non-null every call sends a cursor value.
     */
    @GET("/me/activities")
    fun getActivityTracksForMe(
        @Query("client_id") clientId: String,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String,
        callback: Callback<SoundcloudActivitiesModel>
    )

    @GET("/users/{user_urn}/likes/tracks")
    fun getFavoritedTracksForUser(
        @Path("user_urn") userUrn: String,
        @Query("client_id") clientId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        callback: Callback<SoundcloudCollection<SoundcloudTrack>>
    )

    /**
     * Pages by cursor like getActivityTracksForMe, unlike the offset-based user lists.
     */
    @GET("/me/followers")
    fun getFollowersForMe(
        @Query("client_id") clientId: String,
        @Query("cursor") cursor: String,
        @Query("limit") limit: Int,
        callback: Callback<SoundcloudUsers>
    )

    /**
     * Paging here uses a next query parameter rather than cursor or offset.
     */
    @GET("/users/{user_urn}/followings")
    fun getFollowingsForUser(
        @Path("user_urn") userUrn: String,
        @Query("client_id") clientId: String,
        @Query("next") next: String,
        @Query("limit") limit: Int,
        callback: Callback<SoundcloudUsers>
    )

    @GET("/me")
    fun getMe(
        @Query("client_id") clientId: String,
        callback: Callback<SoundcloudUser>
    )

    @GET("/me/features")
    fun getMeFeatures(@Query("client_id") clientId: String, callback: Callback<SoundcloudMeFeatures>)

    /**
     * Same endpoint as getMeFeatures, but it blocks until the response arrives and returns the
     * decoded body, so it must run off the main thread; Retrofit 1 throws RetrofitError here
     * instead of calling a callback.
     */
    @GET("/me/features")
    fun getMeFeaturesSynchronously(@Query("client_id") clientId: String): SoundcloudMeFeatures

    @GET("/playlists/{playlist_urn}")
    fun getPlaylistForId(@Path("playlist_urn") playlistUrn: String, callback: Callback<SoundcloudPlaylist>)

    /**
     * The result decodes as a bare JSON list, not a SoundcloudCollection, and this call sends no
     * client_id query.
     */
    @GET("/playlists")
    fun getPlaylistsForSearch(
        @Query("q") query: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        callback: Callback<List<SoundcloudPlaylist>>
    )

    @GET("/users/{user_urn}/playlists")
    fun getPlaylistsForUser(
        @Path("user_urn") userUrn: String,
        @Query("client_id") clientId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        callback: Callback<SoundcloudCollection<SoundcloudPlaylist>>
    )

    @GET("/tracks/{track_urn}")
    fun getTrackForId(
        @Path("track_urn") trackUrn: String,
        @Query("client_id") clientId: String,
        callback: Callback<SoundcloudTrack>
    )

    /**
     * @param trackUrn the Soundcloud URN of the track
     * @param clientId the Soundcloud client ID of the app
     * @param anonymousId the anonymous ID sent with the request
     * @param callback receives the track media response
     */
    @GET("/tracks/{track_urn}/play")
    fun getTrackMediaForId(
        @Path("track_urn") trackUrn: String,
        @Query("client_id") clientId: String,
        @Query("anonymous_id") anonymousId: String,
        callback: Callback<SoundcloudTrackMedia>
    )

    /**
     * Like getPlaylistsForSearch this expects a plain list, while the user and search track calls
     * expect a SoundcloudCollection wrapper.
     */
    @GET("/playlists/{playlist_urn}/tracks")
    fun getTracksForPlaylist(
        @Path("playlist_urn") urn: String,
        @Query("client_id") clientId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        callback: Callback<List<SoundcloudTrack>>
    )

    @GET("/tracks")
    fun getTracksForSearch(
        @Query("client_id") clientId: String,
        @Query("q") query: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        callback: Callback<SoundcloudCollection<SoundcloudTrack>>
    )

    @GET("/users/{user_urn}/tracks/uploads")
    fun getUploadedTracksForUser(
        @Path("user_urn") userUrn: String,
        @Query("client_id") clientId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        callback: Callback<SoundcloudCollection<SoundcloudTrack>>
    )
}
