/*
 * Declares the Retrofit 1 endpoints of a music network API under one versioned path, covering
 * albums, playlists, artists, tracks, the current user and search. Every method returns void and
 * hands its result to the callback in last position, so calls are asynchronous. Albums, playlists,
 * artists and tracks each have a pair of list endpoints: one pages through items by offset and
 * limit, the other also takes an ids string. Relations such as an album's tracks put the parent id
 * into the path. Track download is the one call that skips JSON mapping and returns the raw
 * streamed Response.
 */
package com.belberio.android.sdk.multisource.network.client.v1;

import callbacks.MusicNetworkCallback;

import musicnetwork.MusicNetworkAlbum;
import musicnetwork.MusicNetworkArtist;
import musicnetwork.MusicNetworkPage;
import musicnetwork.MusicNetworkPlaylist;
import musicnetwork.MusicNetworkTrack;
import musicnetwork.MusicNetworkUser;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;

public interface MusicNetworkService {

    /**
     * Lists without any ids filter; offset and limit select which page of the MusicNetworkPage
     * comes back.
     */
    @GET("/musicnetwork/v1/album/albums")
    void getAlbums(@Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkAlbum>> callback);

    /**
     * Same page type as the overload above, narrowed by the ids query value and still paged by
     * offset and limit.
     */
    @GET("/musicnetwork/v1/album/")
    void getAlbums(@Query("ids") String albumIds, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkAlbum>> callback);

    /**
     * The album id fills the {id} path segment, and offset and limit page through that album's
     * tracks; the other relation endpoints follow the same pattern.
     */
    @GET("/musicnetwork/v1/album/{id}/tracks")
    void getTracksForAlbum(@Path("id") Long albumId, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkTrack>> callback);

    @GET("/musicnetwork/v1/playlist/playlists")
    void getPlaylists(@Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkPlaylist>> callback);

    @GET("/musicnetwork/v1/playlist/")
    void getPlaylists(@Query("ids") String playlistIds, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkPlaylist>> callback);

    @GET("/musicnetwork/v1/playlist/{id}/tracks")
    void getTracksForPlaylist(@Path("id") Long playlistId, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkTrack>> callback);

    @GET("/musicnetwork/v1/artist/artists")
    void getArtists(@Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkArtist>> callback);

    @GET("/musicnetwork/v1/artist/")
    void getArtists(@Query("ids") String artistIds, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkArtist>> callback);

    @GET("/musicnetwork/v1/artist/{id}/tracks")
    void getTracksForArtist(@Path("id") Long artistId, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkTrack>> callback);

    @GET("/musicnetwork/v1/artist/{id}/albums")
    void getAlbumsForArtist(@Path("id") Long artistId, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkAlbum>> callback);

    @GET("/musicnetwork/v1/track/tracks")
    void getTracks(@Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkTrack>> callback);

    @GET("/musicnetwork/v1/track/")
    void getTracks(@Query("ids") String trackIds, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkTrack>> callback);

    @Streaming
    @GET("/musicnetwork/v1/track/{id}/stream")
    void downloadTrack(@Path("id") String trackId, Callback<Response> callback);

    /**
     * Pages through the albums linked to the given track id.
     */
    @GET("/musicnetwork/v1/track/{id}/albums")
    void getAlbumsForTrack(@Path("id") Long trackId, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkAlbum>> callback);

    /**
     * Takes no parameters besides its callback and returns a single MusicNetworkUser, not a page.
     */
    @GET("/musicnetwork/v1/user/")
    void getUser(MusicNetworkCallback<MusicNetworkUser> callback);

    /**
     * The four search endpoints share one shape: q carries the search text, offset and limit page
     * the matches, and only the path and item type differ.
     */
    @GET("/musicnetwork/v1/search/album")
    void getAlbumsForSearch(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkAlbum>> callback);

    @GET("/musicnetwork/v1/search/artist")
    void getArtistsForSearch(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkArtist>> callback);

    @GET("/musicnetwork/v1/search/track")
    void getTracksForSearch(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkTrack>> callback);

    @GET("/musicnetwork/v1/search/playlist")
    void getPlaylistsForSearch(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, MusicNetworkCallback<MusicNetworkPage<MusicNetworkPlaylist>> callback);
}
