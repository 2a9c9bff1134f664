/*
 * Declares the asynchronous Retrofit calls for reading tracks, albums, artists, playlists, radios,
 * genres, charts, search results and the current user's library and recommendations. Each method
 * returns void and hands its result to the trailing Callback, either as one model object or as a
 * DeezerCollection page. @Path arguments fill the braces in the route, and @Query arguments are
 * appended as URL parameters. Paged methods share the index/limit pair, so a caller walks a list
 * by moving index forward by the page size.
 */
package app.api.deezer;

import com.belberio.android.sdk.multisource.deezer.model.DeezerAlbum;
import com.belberio.android.sdk.multisource.deezer.model.DeezerArtist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerGenre;
import com.belberio.android.sdk.multisource.deezer.model.DeezerPlaylist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerRadio;
import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.belberio.android.sdk.multisource.deezer.model.DeezerUser;
import com.belberio.android.sdk.multisource.deezer.model.collection.DeezerCharts;
import com.belberio.android.sdk.multisource.deezer.model.collection.DeezerCollection;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DeezerApi {
    /**
     * The id is placed in the route as given, so getTrack("3135556", cb) requests /track/3135556
     * and the callback receives one DeezerTrack.
     */
    @GET("/track/{id}")
    void getTrack(@Path("id") String params, Callback<DeezerTrack> callback);

    /**
     *
     * @param index (Optional) indicate the starting index of the items to be returned
     * @param limit (Optional) define the number of items requested as of the index value
     */
    @GET("/search/track")
    void searchTracks(@Query("q") String q, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * Retrofit leaves out a query parameter whose value is null, which is why index and limit are
     * Integer and not int. With getAlbumTracks("302127", 0, 25, cb) the request is
     * /album/302127/tracks?index=0&limit=25, and the next page uses index=25.
     */
    @GET("/album/{id}/tracks")
    void getAlbumTracks(@Path("id") String id, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /** PLAYLISTS **/

    @GET("/playlist/{id}")
    void getPlaylist(@Path("id") String id, Callback<DeezerPlaylist> mCallback);

    /**
     * Returns only the playlist's tracks as a page, while getPlaylist above returns the playlist
     * object itself.
     */
    @GET("/playlist/{id}/tracks")
    void getPlaylistTracks(@Path("id") String id, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * No user id is passed, because "me" is a fixed segment of the route and not a parameter.
     */
    @GET("/user/me/artists")
    void getUserArtists(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerArtist>> mCallback);

    @GET("/artist/{id}")
    void getArtist(@Path("id") String id, Callback<DeezerArtist> mCallback);

    /**
     * Top tracks come back as a track page, so the same index/limit paging applies.
     */
    @GET("/artist/{id}/top")
    void getArtistTopTracks(@Path("id") String id, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * Albums are paged like tracks; passing null for both index and limit sends a bare
     * /artist/{id}/albums.
     */
    @GET("/artist/{id}/albums")
    void getArtistAlbums(@Path("id") String id, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerAlbum>> mCallback);

    /**
     * Retrofit escapes q before it goes into the URL, so callers pass plain text with spaces or
     * symbols.
     */
    @GET("/search/artist")
    void searchArtists(@Query("q") String q, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerArtist>> mCallback);

    /**
     * USER DATA
     */

    @GET("/user/me")
    void getUser(Callback<DeezerUser> mCallback);

    /**
     * Listening history is read as a page of tracks, like the other /user/me lists.
     */
    @GET("/user/me/history")
    void getUserHistory(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * Playlists, albums and tracks of the user follow the same shape: no id, optional index and
     * limit, and one collection page per call.
     */
    @GET("/user/me/playlists")
    void getUserPlaylists(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerPlaylist>> mCallback);

    @GET("/user/me/albums")
    void getUserAlbums(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerAlbum>> mCallback);

    @GET("/user/me/tracks")
    void getUserTracks(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * RADIOS AND GENRES
     */

    @GET("/user/me/radios")
    void getUserRadios(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerRadio>> mCallback);

    /**
     * Tracks of one radio, paged by index and limit.
     */
    @GET("/radio/{id}/tracks")
    void getRadioTracks(@Path("id") String id, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * The genre list is itself paged; a genre id from it feeds getGenreRadios below.
     */
    @GET("/genre")
    void getGenres(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerGenre>> mCallback);

    /**
     * The id is a genre id, and the result is a page of radios.
     */
    @GET("/genre/{id}/radios")
    void getGenreRadios(@Path("id") String id, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerRadio>> mCallback);

    /**
     * EDITORIAL
     */
    @GET("/editorial/{id}/charts")
    void getEditorialCharts(@Path("id") String id, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCharts> mCallback);

    /**
     * SEARCH API
     */

    @GET("/search/album")
    void searchAlbums(@Query("q") String q, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerAlbum>> mCallback);

    /**
     * ALBUM API
     */

    @GET("/album/{id}")
    void getAlbum(@Path("id") String id, Callback<DeezerAlbum> mCallback);

    /**
     * Playlist search takes q plus the optional index and limit like the other searches.
     */
    @GET("/search/playlist")
    void searchPlaylists(@Query("q") String q, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerPlaylist>> mCallback);

    /**
     * USER RECOMMENDATIONS API
     */

    @GET("/user/me/recommendations/tracks")
    void getRecommendedTracks(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * Recommendations are split by kind, and each kind has its own route and its own collection
     * type.
     */
    @GET("/user/me/recommendations/albums")
    void getRecommendedAlbums(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerAlbum>> mCallback);

    @GET("/user/me/recommendations/playlists")
    void getRecommendedPlaylists(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerPlaylist>> mCallback);

    @GET("/user/me/recommendations/radios")
    void getUserRecommendedRadios(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerRadio>> mCallback);

    /**
     * Flow returns tracks with the same paging parameters as the recommendation calls.
     */
    @GET("/user/me/flow")
    void getUserFlow(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * CHARTS: the tops of all genres (chart 0), paged like the other collections.
     */
    @GET("/chart/0/albums")
    void getAlbumsTop(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerAlbum>> mCallback);

    /**
     * Uses the same chart 0 route as getAlbumsTop, ending in artists.
     */
    @GET("/chart/0/artists")
    void getArtistsTop(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerArtist>> mCallback);

    @GET("/chart/0/playlists")
    void getPlaylistsTop(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerPlaylist>> mCallback);

    @GET("/chart/0/tracks")
    void getTracksTop(@Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerTrack>> mCallback);

    /**
     * Radio search, with the same paging rules as the other searches.
     */
    @GET("/search/radio")
    void searchRadios(@Query("q") String q, @Query("index") Integer index, @Query("limit") Integer limit, Callback<DeezerCollection<DeezerRadio>> mCallback);
}
