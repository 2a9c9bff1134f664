/*
 * Declares the Retrofit REST calls for catalog, favorites, search, playback and session data, each
 * an HTTP GET whose path segments and query parameters come straight from the arguments. No method
 * returns a value: the parsed body, or a failure, arrives later through the trailing Callback.
 * Most list calls share one paging shape, where offset and limit pick a window and the items come
 * wrapped in TidalPagingResponse. The companion holds the two base URLs that the relative paths
 * are appended to.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.web_request

import androidx.annotation.Keep

import com.ralvalor.sdk.android.multisource.tidal.TidalAlbum
import com.ralvalor.sdk.android.multisource.tidal.TidalPlaylist
import com.ralvalor.sdk.android.multisource.tidal.TidalTrack
import com.ralvalor.sdk.android.multisource.tidal.internal.models.SearchResponse
import com.ralvalor.sdk.android.multisource.tidal.internal.models.TidalFavoritePlaylistResponse
import com.ralvalor.sdk.android.multisource.tidal.internal.models.TidalFavoriteTrackResponse
import com.ralvalor.sdk.android.multisource.tidal.internal.models.TidalPagingResponse
import com.ralvalor.sdk.android.multisource.tidal.internal.models.TidalUserResponse
import com.ralvalor.sdk.android.multisource.tidal.internal.models.TrackManifestResponse

import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Path
import retrofit.http.Query

/**
 * Keep stops code shrinking from stripping or renaming the interface and its annotations, which
 * Retrofit reads by reflection at runtime.
 */
@Keep
interface MwmWrapperTidalService {

    /**
     * The limit is whatever the caller passes, and nothing here fixes it at twenty; for example,
     * offset 20 with limit 20 asks for the second window of twenty tracks.
     */
    @GET("/featured/top/tracks")
    fun getTop20Tracks(@Query("offset") offset: Int,
                       @Query("limit") limit: Int,
                       @Query("countryCode") countryCode: String,
                       callback: Callback<TidalPagingResponse<TidalTrack>>)

    @GET("/featured/new/tracks")
    fun getNewTracks(@Query("offset") offset: Int,
                     @Query("limit") limit: Int,
                     @Query("countryCode") countryCode: String,
                     callback: Callback<TidalPagingResponse<TidalTrack>>)

    /**
     * Same paging and country parameters as the featured lists; only the path differs.
     */
    @GET("/rising/new/tracks")
    fun getRisingTracks(@Query("offset") offset: Int,
                        @Query("limit") limit: Int,
                        @Query("countryCode") countryCode: String,
                        callback: Callback<TidalPagingResponse<TidalTrack>>)

    @GET("/featured/recommended/tracks")
    fun getRecommendedTracks(@Query("offset") offset: Int,
                             @Query("limit") limit: Int,
                             @Query("countryCode") countryCode: String,
                             callback: Callback<TidalPagingResponse<TidalTrack>>)

    /**
     * userId is put into the path from a Long. order and orderDirection are sent verbatim, so the
     * server decides which values it accepts. Each page item is a favorite wrapper around a
     * TidalTrack, not a bare track.
     */
    @GET("/users/{userId}/favorites/tracks")
    fun getMyTracks(@Path("userId") userId: Long,
                    @Query("offset") offset: Int,
                    @Query("limit") limit: Int,
                    @Query("order") order: String,
                    @Query("orderDirection") orderDirection: String,
                    @Query("countryCode") countryCode: String,
                    callback: Callback<TidalPagingResponse<TidalFavoriteTrackResponse<TidalTrack>>>)

    /**
     * Items arrive wrapped in TidalFavoritePlaylistResponse, so callers must unwrap each one to
     * reach the TidalPlaylist.
     */
    @GET("/users/{userId}/playlistsAndFavoritePlaylists")
    fun getMyPlaylists(@Path("userId") userId: Long,
                       @Query("offset") offset: Int,
                       @Query("limit") limit: Int,
                       @Query("order") order: String,
                       @Query("orderDirection") orderDirection: String,
                       @Query("countryCode") countryCode: String,
                       callback: Callback<TidalPagingResponse<TidalFavoritePlaylistResponse<TidalPlaylist>>>)

    /**
     * Album, artist and playlist ids are Strings here, unlike the Long userId above; Retrofit
     * encodes each id before putting it into the path.
     */
    @GET("/albums/{albumId}/tracks")
    fun getTracksForAlbum(@Path("albumId") albumId: String,
                          @Query("offset") offset: Int,
                          @Query("limit") limit: Int,
                          @Query("countryCode") countryCode: String,
                          callback: Callback<TidalPagingResponse<TidalTrack>>)

    /**
     * Pages of albums rather than tracks, so the body type differs from the neighbouring artist
     * call even though the parameters match.
     */
    @GET("/artists/{artistId}/albums")
    fun getAlbumsForArtist(@Path("artistId") artistId: String,
                           @Query("offset") offset: Int,
                           @Query("limit") limit: Int,
                           @Query("countryCode") countryCode: String,
                           callback: Callback<TidalPagingResponse<TidalAlbum>>)

    @GET("/artists/{artistId}/toptracks")
    fun getTracksForArtist(@Path("artistId") artistId: String,
                           @Query("offset") offset: Int,
                           @Query("limit") limit: Int,
                           @Query("countryCode") countryCode: String,
                           callback: Callback<TidalPagingResponse<TidalTrack>>)

    @GET("/playlists/{playlistId}/tracks")
    fun getTracksForPlaylist(@Path("playlistId") playlistId: String,
                             @Query("offset") offset: Int,
                             @Query("limit") limit: Int,
                             @Query("countryCode") countryCode: String,
                             callback: Callback<TidalPagingResponse<TidalTrack>>)

    /**
     * Returns one playlist object rather than a page, so it takes no offset or limit.
     */
    @GET("/playlists/{playlistId}")
    fun getPlaylistForId(@Path("playlistId") playlistId: String,
                         @Query("countryCode") countryCode: String,
                         callback: Callback<TidalPlaylist>)

    /**
     * Sends no countryCode; the three mode strings pass through unchanged, and the reply carries
     * the manifest together with its MIME type.
     */
    @GET("/tracks/{trackId}/playbackinfopostpaywall")
    fun getTrackManifest(@Path("trackId") trackId: String,
                         @Query("playbackmode") playbackMode: String,
                         @Query("assetpresentation") assetPresentation: String,
                         @Query("audioquality") audioQuality: String,
                         callback: Callback<TrackManifestResponse>)

    /**
     * All four search methods send the identical GET to the same path with the same parameters.
     * What SearchResponse holds depends only on the types string, not on which method is called,
     * so searchAlbums given the same types value as searchTracks makes exactly the same request.
     */
    @GET("/search")
    fun searchTracks(@Query("offset") offset: Int,
                     @Query("limit") limit: Int,
                     @Query("countryCode") countryCode: String,
                     @Query("types") types: String,
                     @Query("query") query: String,
                     callback: Callback<SearchResponse>)

    @GET("/search")
    fun searchArtists(@Query("offset") offset: Int,
                      @Query("limit") limit: Int,
                      @Query("countryCode") countryCode: String,
                      @Query("types") types: String,
                      @Query("query") query: String,
                      callback: Callback<SearchResponse>)

    @GET("/search")
    fun searchAlbums(@Query("offset") offset: Int,
                     @Query("limit") limit: Int,
                     @Query("countryCode") countryCode: String,
                     @Query("types") types: String,
                     @Query("query") query: String,
                     callback: Callback<SearchResponse>)

    @GET("/search")
    fun searchPlaylists(@Query("offset") offset: Int,
                        @Query("limit") limit: Int,
                        @Query("countryCode") countryCode: String,
                        @Query("types") types: String,
                        @Query("query") query: String,
                        callback: Callback<SearchResponse>)

    /**
     * Takes no path or query values, so the request carries nothing to name a user; the trailing
     * slash is sent as part of the path.
     */
    @GET("/sessions/")
    fun getUserSessions(callback: Callback<TidalUserResponse>)

    /**
     * Staging and production base URLs; whichever one the client is built with, the paths above
     * are appended to it.
     */
    companion object {
        const val ENDPOINT_DEV = "https://api.stage.tidal.com/v1/"
        const val ENDPOINT_PROD = "https://api.tidal.com/v1/"
    }
}
