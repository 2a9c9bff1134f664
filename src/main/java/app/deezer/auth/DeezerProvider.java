/*
 * Adapts the Deezer web API to the ExtendedMusicSource interface. Each query method looks up or
 * creates a cached MusicSourceSearchCallback, uses its result code and size to decide whether to
 * call the API, and returns a snapshot copy at once. The Retrofit callbacks (CollectionCallback,
 * ChartsCallback, ItemCallback) later fill that same cached object through applyCollection or
 * applyItem, then push a fresh copy to every registered MusicSourceListener. Keyed lookups live in
 * per-kind LruMap caches, while argument-free user lists sit in single nullable fields created by
 * ensureResult. Every login event from the DeezerAuth object calls release, which empties all
 * caches, so later calls go back to the API.
 */
package app.deezer.auth;

import music.provider.LruMap;

import android.content.Context;

import app.deezer.network.ApiClient;
import app.deezer.download.DownloadRequestCallback;
import app.deezer.download.DownloadedFileCache;

import music.provider.MusicSourceListener;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.AuthProvider;
import music.provider.DownloadListener;
import music.provider.ExtendedMusicSource;

import com.belberio.android.sdk.multisource.deezer.model.DeezerAlbum;
import com.belberio.android.sdk.multisource.deezer.model.DeezerArtist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerGenre;
import com.belberio.android.sdk.multisource.deezer.model.DeezerItem;
import com.belberio.android.sdk.multisource.deezer.model.DeezerPlaylist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerRadio;
import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.belberio.android.sdk.multisource.deezer.model.DeezerUser;
import com.belberio.android.sdk.multisource.deezer.model.collection.DeezerCharts;
import com.belberio.android.sdk.multisource.deezer.model.collection.DeezerCollection;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Genre;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Radio;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Deezer provider.
 */
public class DeezerProvider extends ExtendedMusicSource implements DeezerAuth.LoginListener {

    /**
     * Auth object that supplies the user agent and access token for full-track downloads. The
     * constructor registers this provider with it, which is how login events reach this class, and
     * getAuthProvider hands it back.
     */
    private DeezerAuth listener;

    /**
     * Builds the Retrofit service interfaces used by every query. getPreviewFile also changes its
     * endpoint URL before streaming, so this one client is shared across all request kinds.
     */
    private ApiClient httpClient;

    /**
     * Search results keyed by the exact request string. A repeated query reuses the same cached
     * object and continues paging from its current size, so differing case or spacing makes
     * separate entries.
     */
    private LruMap<String, MusicSourceSearchCallback<Track>> searchTracksCache;
    private LruMap<String, MusicSourceSearchCallback<Artist>> searchArtistsCache;
    private LruMap<String, MusicSourceSearchCallback<Album>> searchAlbumsCache;
    private LruMap<String, MusicSourceSearchCallback<Playlist>> searchPlaylistsCache;

    /**
     * Single-object lookups keyed by data id. ItemCallback fills each entry with at most one
     * element and total 1.
     */
    private LruMap<String, MusicSourceSearchCallback<Track>> trackCache;
    private LruMap<String, MusicSourceSearchCallback<Artist>> artistCache;
    private LruMap<String, MusicSourceSearchCallback<Album>> albumCache;
    private LruMap<String, MusicSourceSearchCallback<Playlist>> playlistCache;
    private LruMap<String, MusicSourceSearchCallback<User>> userCache;
    private LruMap<String, MusicSourceSearchCallback<Radio>> radioCache;
    private LruMap<String, MusicSourceSearchCallback<Genre>> genreCache;

    /**
     * Lists keyed by the artist, album, playlist or radio id they belong to. CollectionCallback
     * fills each entry page by page.
     */
    private LruMap<String, MusicSourceSearchCallback<Track>> artistTracksCache;
    private LruMap<String, MusicSourceSearchCallback<Track>> albumTracksCache;
    private LruMap<String, MusicSourceSearchCallback<Track>> playlistTracksCache;
    private LruMap<String, MusicSourceSearchCallback<Track>> trackRadioCache;

    /**
     * Chart lists keyed by genre id, plus album lists keyed by artist id. Each entry grows by one
     * page per call.
     */
    private LruMap<String, MusicSourceSearchCallback<Album>> albumChartsCache;
    private LruMap<String, MusicSourceSearchCallback<Album>> artistAlbumsCache;
    private LruMap<String, MusicSourceSearchCallback<Track>> trackChartsCache;
    private LruMap<String, MusicSourceSearchCallback<Album>> albumChartCache;
    private LruMap<String, MusicSourceSearchCallback<Artist>> artistChartCache;
    private LruMap<String, MusicSourceSearchCallback<Playlist>> playlistChartCache;

    /**
     * Radio search results keyed by the request string, used by searchRadios.
     */
    private LruMap<String, MusicSourceSearchCallback<Radio>> radioSearchCache;

    /**
     * Full-track files keyed by track data id. getTrackFile returns null until
     * DownloadRequestCallback stores the file here.
     */
    private DownloadedFileCache trackFileCache;
    /**
     * Preview files keyed by track data id, filled by DownloadRequestCallback from getPreviewFile.
     */
    private DownloadedFileCache previewFileCache;

    /**
     * Unkeyed results for lists that take no id or query. Each stays null until its fetch method
     * calls ensureResult, and release sets all of them back to null so the next fetch starts from
     * an empty list with code 1.
     */
    private MusicSourceSearchCallback<Track> trackResult;
    private MusicSourceSearchCallback<Artist> artistResult;
    private MusicSourceSearchCallback<Album> albumResult;
    private MusicSourceSearchCallback<Playlist> playlistResult;
    private MusicSourceSearchCallback<Radio> radioResult;
    private MusicSourceSearchCallback<Track> topTrackResult;
    private MusicSourceSearchCallback<Track> trackRadioResult;
    private MusicSourceSearchCallback<Album> albumTopResult;
    private MusicSourceSearchCallback<Playlist> playlistTopResult;
    private MusicSourceSearchCallback<Radio> radioTopResult;
    private MusicSourceSearchCallback<Track> trackTopResult;
    private MusicSourceSearchCallback<Genre> genreResult;
    private MusicSourceSearchCallback<User> userResult;
    private MusicSourceSearchCallback<Track> userTracksResult;
    private MusicSourceSearchCallback<Album> userAlbumsResult;
    private MusicSourceSearchCallback<Artist> userArtistsResult;
    private MusicSourceSearchCallback<Playlist> userPlaylistsResult;

    /**
     * Constructor.
     * 
     * @param sourceId id.
     * @param listener current listener.
     * @param logLevel log level used (for debug purpose).
     */
    public DeezerProvider(int sourceId, DeezerAuth listener, RestAdapter.LogLevel logLevel) {
        super(sourceId);

        this.listener = listener;
        // After this registration, onLoginSucceeded, onLoginFailed and onLogout run on this
        // instance, and each of them clears every cache through release.
        listener.addListener(this);

        // The log level is handed to the client as given and only affects how requests are logged.
        this.httpClient = new ApiClient(logLevel);

        // Each result cache holds ten keys. An entry evicted here is recreated empty by
        // findOrCreate on the next request for that key, so its pages are fetched again from the
        // start.
        searchTracksCache = new LruMap<String, MusicSourceSearchCallback<Track>>(10);
        searchArtistsCache = new LruMap<String, MusicSourceSearchCallback<Artist>>(10);
        searchAlbumsCache = new LruMap<String, MusicSourceSearchCallback<Album>>(10);
        searchPlaylistsCache = new LruMap<String, MusicSourceSearchCallback<Playlist>>(10);

        trackCache = new LruMap<String, MusicSourceSearchCallback<Track>>(10);
        artistCache = new LruMap<String, MusicSourceSearchCallback<Artist>>(10);
        albumCache = new LruMap<String, MusicSourceSearchCallback<Album>>(10);
        playlistCache = new LruMap<String, MusicSourceSearchCallback<Playlist>>(10);
        userCache = new LruMap<String, MusicSourceSearchCallback<User>>(10);
        radioCache = new LruMap<String, MusicSourceSearchCallback<Radio>>(10);
        genreCache = new LruMap<String, MusicSourceSearchCallback<Genre>>(10);

        artistTracksCache = new LruMap<String, MusicSourceSearchCallback<Track>>(10);
        albumTracksCache = new LruMap<String, MusicSourceSearchCallback<Track>>(10);
        playlistTracksCache = new LruMap<String, MusicSourceSearchCallback<Track>>(10);
        trackRadioCache = new LruMap<String, MusicSourceSearchCallback<Track>>(10);

        albumChartsCache = new LruMap<String, MusicSourceSearchCallback<Album>>(10);
        artistAlbumsCache = new LruMap<String, MusicSourceSearchCallback<Album>>(10);
        trackChartsCache = new LruMap<String, MusicSourceSearchCallback<Track>>(10);
        albumChartCache = new LruMap<String, MusicSourceSearchCallback<Album>>(10);
        artistChartCache = new LruMap<String, MusicSourceSearchCallback<Artist>>(10);
        playlistChartCache = new LruMap<String, MusicSourceSearchCallback<Playlist>>(10);

        radioSearchCache = new LruMap<String, MusicSourceSearchCallback<Radio>>(10);

        // Each file cache holds up to 4 downloaded files.
        trackFileCache = new DownloadedFileCache(4);
        previewFileCache = new DownloadedFileCache(4);
    }

    /**
     * Answers false for every call, whatever the track or login state.
     */
    @Override
    public boolean recordAllowed() {
        return false;
    }

    @Override
    public void init(Context context) {
        // Nothing to do
    }

    @Override
    public boolean isTrackPresent(Track track) {
        // All tracks are present
        return true;
    }

    /**
     * Returns at once with a copy of the cached album list for the artist. When countResult finds
     * the list incomplete, it also requests the next page, and the callback later appends it and
     * calls onAlbumForArtistResult on every listener with a new copy. Repeated calls walk the
     * pages because the current size is sent each time.
     */
    @Override
    public MusicSourceSearchCallback<Album> getAlbumForArtist(String artistDataId, int page) {
        // Album lists per artist use their own cache, artistAlbumsCache, keyed by artist id.
        final MusicSourceSearchCallback<Album> result = findOrCreate(artistAlbumsCache, artistDataId);
        // countResult reads the current size and resets the code. The code stays 2 only when it
        // was already 2 and the list size equals its total; otherwise it becomes 1 and a request
        // follows.
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            try {
                // The current list size is sent with the request and also captured by the
                // callback, so applyCollection appends only if no other response changed the list
                // in the meantime.
                httpClient.getDeezerApi()
                        .getArtistAlbums(artistDataId, expectedSize, null,
                                new CollectionCallback<Album, DeezerAlbum>(result, expectedSize) {
                                    @Override
                                    public void onComplete() {
                                        // The copy is taken inside the callback so listeners get
                                        // the state after this page was applied, not the shared
                                        // cached object that later pages will change.
                                        final MusicSourceSearchCallback<Album> copy = copyResult(result,
                                                DeezerProvider.this.getId());
                                        // listeners is the listener list kept by the superclass;
                                        // each receives its own reference to the same copy.
                                        for (final MusicSourceListener l : listeners)
                                            l.onAlbumForArtistResult(copy);
                                    }
                                });
            } catch (NumberFormatException e) {
                // If issuing the call throws NumberFormatException, the cached result gets code 42
                // and a copy is returned straight away. No listener is notified on this path, and
                // the next call resets the code to 1 through countResult and tries again.
                result.setResultCode(42);
                return copyResult(result, getId());
            }
        } else {
            // Reached only when countResult kept code 2, that is, when the cached list already
            // holds its full total. No request is sent and the caller gets the cached copy.
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Single-item lookup by album id. On the first call the result is empty with code 1, so the
     * album is requested, and applyItem stores it as a one-element list with total 1 and code 2.
     * On the next call size 1 equals total 1 and the code stays 2, so albumCache answers alone
     * until eviction or release.
     */
    @Override
    public MusicSourceSearchCallback<Album> getAlbumForId(String albumDataId) {
        final MusicSourceSearchCallback<Album> result = findOrCreate(albumCache, albumDataId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getAlbum(albumDataId, new ItemCallback<Album, DeezerAlbum>(result, expectedSize) {
                @Override
                public void onComplete() {
                    final MusicSourceSearchCallback<Album> copy = copyResult(result, DeezerProvider.this.getId());
                    for (final MusicSourceListener l : listeners)
                        l.onAlbumForIdResult(copy);
                }
            });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Throws UnsupportedOperationException for every input, so callers must not use this query on
     * this source; the other unsupported overrides below behave the same way.
     */
    @Override
    public MusicSourceSearchCallback<Album> getAlbumsFromTrack(String trackDataId, int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    @Override
    public MusicSourceSearchCallback<Album> getAllAlbums(int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    @Override
    public MusicSourceSearchCallback<Artist> getAllArtists(int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    @Override
    public MusicSourceSearchCallback<Playlist> getAllPlaylists(int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    @Override
    public MusicSourceSearchCallback<Track> getAllTracks(int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    /**
     * Same single-item flow as getAlbumForId, using artistCache and reporting through
     * onArtistForIdResult.
     */
    @Override
    public MusicSourceSearchCallback<Artist> getArtistForId(String artistDataId) {
        final MusicSourceSearchCallback<Artist> result = findOrCreate(artistCache, artistDataId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getArtist(artistDataId, new ItemCallback<Artist, DeezerArtist>(result, expectedSize) {
                @Override
                public void onComplete() {
                    final MusicSourceSearchCallback<Artist> copy = copyResult(result, DeezerProvider.this.getId());
                    for (final MusicSourceListener l : listeners)
                        l.onArtistForIdResult(copy);
                }
            });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Same single-item flow as getAlbumForId, using playlistCache and reporting through
     * onPlaylistForIdResult.
     */
    @Override
    public MusicSourceSearchCallback<Playlist> getPlaylistForId(String playlistDataId) {
        final MusicSourceSearchCallback<Playlist> result = findOrCreate(playlistCache, playlistDataId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getPlaylist(playlistDataId,
                    new ItemCallback<Playlist, DeezerPlaylist>(result, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Playlist> copy = copyResult(result,
                                    DeezerProvider.this.getId());
                            for (final MusicSourceListener l : listeners)
                                l.onPlaylistForIdResult(copy);
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Same single-item flow as getAlbumForId, using trackCache and reporting through
     * onTrackForIdResult. After one success the track is served from the cache with no further
     * request.
     */
    @Override
    public MusicSourceSearchCallback<Track> getTrackForId(String trackDataId) {
        final MusicSourceSearchCallback<Track> result = findOrCreate(trackCache, trackDataId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getTrack(trackDataId, new ItemCallback<Track, DeezerTrack>(result, expectedSize) {
                @Override
                public void onComplete() {
                    final MusicSourceSearchCallback<Track> copy = copyResult(result, DeezerProvider.this.getId());
                    for (final MusicSourceListener l : listeners)
                        l.onTrackForIdResult(copy);
                }
            });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Paged track list for one album, keyed in albumTracksCache. It follows the same steps as
     * getAlbumForArtist, including code 42 on NumberFormatException, and each completed page is
     * reported through onTracksForAlbumResult.
     */
    @Override
    public MusicSourceSearchCallback<Track> getTracksForAlbum(String albumDataId, int page) {
        final MusicSourceSearchCallback<Track> result = findOrCreate(albumTracksCache, albumDataId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            try {
                httpClient.getDeezerApi().getAlbumTracks(albumDataId, expectedSize, null,
                        new CollectionCallback<Track, DeezerTrack>(result, expectedSize) {
                            @Override
                            public void onComplete() {
                                final MusicSourceSearchCallback<Track> copy = copyResult(result,
                                        DeezerProvider.this.getId());
                                for (final MusicSourceListener l : listeners)
                                    l.onTracksForAlbumResult(copy);
                            }
                        });
            } catch (NumberFormatException e) {
                result.setResultCode(42);
                return copyResult(result, getId());
            }
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Track list for an artist, taken from the artist top-tracks endpoint and cached in
     * artistTracksCache. It is paged like the other id-based lists and reported through
     * onTracksForArtistResult.
     */
    @Override
    public MusicSourceSearchCallback<Track> getTracksForArtist(String artistDataId, int page) {
        final MusicSourceSearchCallback<Track> result = findOrCreate(artistTracksCache, artistDataId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            try {
                httpClient.getDeezerApi().getArtistTopTracks(artistDataId, expectedSize, null,
                        new CollectionCallback<Track, DeezerTrack>(result, expectedSize) {
                            @Override
                            public void onComplete() {
                                final MusicSourceSearchCallback<Track> copy = copyResult(result,
                                        DeezerProvider.this.getId());
                                for (final MusicSourceListener l : listeners)
                                    l.onTracksForArtistResult(copy);
                            }
                        });
            } catch (NumberFormatException e) {
                result.setResultCode(42);
                return copyResult(result, getId());
            }
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Paged track list for one playlist, keyed in playlistTracksCache and reported through
     * onTracksForPlaylistResult, with the same NumberFormatException handling as the other
     * id-based lists.
     */
    @Override
    public MusicSourceSearchCallback<Track> getTracksForPlaylist(String playlistDataId, int page) {
        final MusicSourceSearchCallback<Track> result = findOrCreate(playlistTracksCache, playlistDataId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            try {
                httpClient.getDeezerApi().getPlaylistTracks(playlistDataId, expectedSize, null,
                        new CollectionCallback<Track, DeezerTrack>(result, expectedSize) {
                            @Override
                            public void onComplete() {
                                final MusicSourceSearchCallback<Track> copy = copyResult(result,
                                        DeezerProvider.this.getId());
                                for (final MusicSourceListener l : listeners)
                                    l.onTracksForPlaylistResult(copy);
                            }
                        });
            } catch (NumberFormatException e) {
                result.setResultCode(42);
                return copyResult(result, getId());
            }
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * The track must be a DeezerTrack instance. On a cache miss its preview host and file name are
     * read after a cast, so any other Track type raises ClassCastException.
     */
    public File getPreviewFile(Track track, final DownloadListener listener) {
        // Returns null while a download is pending. The file is delivered through the listener
        // once DownloadRequestCallback stores it in previewFileCache.
        File file = previewFileCache.get(track.getDataId());
        if (file == null) {
            DeezerTrack deezerTrack = (DeezerTrack) track;
            // The shared client's endpoint is switched to this track's preview host before
            // streaming. Every miss starts a download, so two calls for the same uncached track
            // both request it.
            httpClient.setEndpointUrl(deezerTrack.getPreviewHost()).streamMusic(deezerTrack.getPreviewFileName(),
                    new DownloadRequestCallback(track.getDataId(), listener, previewFileCache));
        }
        return file;
    }

    /**
     * Full tracks use the download API with the auth object's user agent and access token. On a
     * miss this returns null at once, and the listener receives the file after
     * DownloadRequestCallback stores it in trackFileCache; a hit returns the cached File directly.
     */
    @Override
    public File getTrackFile(Track track, final DownloadListener listener) {
        // Look for current cached file
        File file = trackFileCache.get(track.getDataId());
        if (file == null) {
            // Track not already load
            httpClient.getDownloadApi().downloadTrack(this.listener.getUserAgent(), this.listener.getAccessToken(),
                    track.getDataId(), new DownloadRequestCallback(track.getDataId(), listener, trackFileCache));
        }
        return file;
    }

    /**
     * Empties every keyed cache, evicts both file caches and drops all unkeyed results, so each
     * query after this starts from an empty list and goes to the API. Callbacks still in flight
     * keep a reference to their old result object. Their later updates still reach listeners, but
     * not the caches.
     */
    @Override
    public void release() {
        clearMap(searchTracksCache);
        clearMap(searchArtistsCache);
        clearMap(searchAlbumsCache);
        clearMap(searchPlaylistsCache);

        clearMap(trackCache);
        clearMap(artistCache);
        clearMap(albumCache);
        clearMap(playlistCache);
        clearMap(userCache);
        clearMap(radioCache);
        clearMap(genreCache);

        clearMap(artistTracksCache);
        clearMap(albumTracksCache);
        clearMap(playlistTracksCache);
        clearMap(trackRadioCache);

        clearMap(albumChartsCache);
        clearMap(artistAlbumsCache);
        clearMap(trackChartsCache);
        clearMap(albumChartCache);
        clearMap(artistChartCache);
        clearMap(playlistChartCache);

        clearMap(radioSearchCache);

        // Evicting both file caches makes getTrackFile and getPreviewFile download again on their
        // next call.
        trackFileCache.evictAll();
        previewFileCache.evictAll();

        // Nulling these makes ensureResult build a fresh result, with code 1, on the next call of
        // each fetch method.
        genreResult = null;
        userResult = null;
        trackResult = null;
        artistResult = null;
        albumResult = null;
        playlistResult = null;
        radioResult = null;
        topTrackResult = null;
        trackRadioResult = null;
        albumTopResult = null;
        playlistTopResult = null;
        radioTopResult = null;
        trackTopResult = null;
        userTracksResult = null;
        userAlbumsResult = null;
        userArtistsResult = null;
        userPlaylistsResult = null;
    }

    /**
     * Paged album search. Each call with the same request string loads one more page, until the
     * API sends no next link and the list size matches the API total, after which calls are
     * answered from searchAlbumsCache.
     */
    @Override
    public MusicSourceSearchCallback<Album> searchAlbums(String request, int page) {
        final MusicSourceSearchCallback<Album> result = findOrCreate(searchAlbumsCache, request);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            httpClient.getDeezerApi().searchAlbums(request, expectedSize, null,
                    new CollectionCallback<Album, DeezerAlbum>(result, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Album> copy = copyResult(result,
                                    DeezerProvider.this.getId());
                            for (final MusicSourceListener l : listeners)
                                l.onSearchAlbumsResult(copy);
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Paged artist search keyed in searchArtistsCache, with the same paging rules as searchAlbums
     * and results reported through onSearchArtistsResult.
     */
    @Override
    public MusicSourceSearchCallback<Artist> searchArtists(String request, int page) {
        final MusicSourceSearchCallback<Artist> result = findOrCreate(searchArtistsCache, request);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            httpClient.getDeezerApi().searchArtists(request, expectedSize, null,
                    new CollectionCallback<Artist, DeezerArtist>(result, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Artist> copy = copyResult(result,
                                    DeezerProvider.this.getId());
                            for (final MusicSourceListener l : listeners)
                                l.onSearchArtistsResult(copy);
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Paged playlist search keyed in searchPlaylistsCache, reported through
     * onSearchPlaylistsResult.
     */
    @Override
    public MusicSourceSearchCallback<Playlist> searchPlaylists(String request, int page) {
        final MusicSourceSearchCallback<Playlist> result = findOrCreate(searchPlaylistsCache, request);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            httpClient.getDeezerApi().searchPlaylists(request, expectedSize, null,
                    new CollectionCallback<Playlist, DeezerPlaylist>(result, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Playlist> copy = copyResult(result,
                                    DeezerProvider.this.getId());
                            for (final MusicSourceListener l : listeners)
                                l.onSearchPlaylistsResult(copy);
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Paged track search keyed in searchTracksCache, reported through onSearchTracksResult.
     */
    @Override
    public MusicSourceSearchCallback<Track> searchTracks(String request, int page) {
        final MusicSourceSearchCallback<Track> result = findOrCreate(searchTracksCache, request);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            httpClient.getDeezerApi().searchTracks(request, expectedSize, null,
                    new CollectionCallback<Track, DeezerTrack>(result, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Track> copy = copyResult(result,
                                    DeezerProvider.this.getId());
                            for (final MusicSourceListener l : listeners)
                                l.onSearchTracksResult(copy);
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    @Override
    public MusicSourceSearchCallback<Track> searchTracksByArtist(String artistName, int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    /**
     * Genres form one list per provider instance, held in genreResult rather than a keyed cache.
     * Each call while more pages exist appends one page, and the current list size is what the
     * request carries.
     */
    public MusicSourceSearchCallback<Genre> fetchGenres(int page) {
        genreResult = ensureResult(genreResult);
        final int expectedSize = countResult(genreResult);

        if (genreResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getGenres(expectedSize, null,
                    new CollectionCallback<Genre, DeezerGenre>(genreResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            // Inside the callback, result is the callback's own field and holds
                            // the same object genreResult held when the request was made. If
                            // release has nulled genreResult since then, the copy still comes from
                            // that older object.
                            final MusicSourceSearchCallback<Genre> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onGenresResult(copy);
                            }
                        }
                    });
        } else {
            genreResult.setResultCode(2);
        }
        return copyResult(genreResult, getId());
    }

    /**
     * Unlike the search methods, this passes the caller's page number to the API rather than the
     * current list size. The callback still compares against the list size it captured before the
     * request.
     */
    @Override
    public MusicSourceSearchCallback<Artist> fetchArtistsTop(int page) {
        artistResult = ensureResult(artistResult);
        final int expectedSize = countResult(artistResult);

        if (artistResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getArtistsTop(page, null,
                    new CollectionCallback<Artist, DeezerArtist>(artistResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Artist> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onArtistsTopResult(copy);
                            }
                        }
                    });
        } else {
            artistResult.setResultCode(2);
        }
        return copyResult(artistResult, getId());
    }

    @Override
    public MusicSourceSearchCallback<Playlist> getPlaylistsByArtist(String artistId, int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    /**
     * Top albums stored in albumResult and requested by page number. The list is kept apart from
     * albumTopResult, which fetchAlbumTop fills with recommended albums.
     */
    @Override
    public MusicSourceSearchCallback<Album> fetchAlbumsTop(int page) {
        albumResult = ensureResult(albumResult);
        final int expectedSize = countResult(albumResult);

        if (albumResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getAlbumsTop(page, null,
                    new CollectionCallback<Album, DeezerAlbum>(albumResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Album> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onAlbumsTopResult(copy);
                            }
                        }
                    });
        } else {
            albumResult.setResultCode(2);
        }
        return copyResult(albumResult, getId());
    }

    /**
     * Returns the same DeezerAuth object the constructor received.
     */
    @Override
    public AuthProvider getAuthProvider() {
        return this.listener;
    }

    /**
     * Loads the logged-in user as a single item held in userResult. After the first success
     * countResult keeps code 2, so no further request is made until release clears userResult.
     */
    public MusicSourceSearchCallback<User> fetchUser() {
        userResult = ensureResult(userResult);
        final int expectedSize = countResult(userResult);
        if (userResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUser(new ItemCallback<User, DeezerUser>(userResult, expectedSize) {
                @Override
                public void onComplete() {
                    final MusicSourceSearchCallback<User> copy = copyResult(result, getId());
                    for (final MusicSourceListener l : listeners) {
                        l.onUserResult(copy);
                    }
                }
            });
        } else {
            userResult.setResultCode(2);
        }
        return copyResult(userResult, getId());
    }

    /**
     * Recommended albums requested by page number and stored in albumTopResult, reported through
     * onAlbumTopResult.
     */
    public MusicSourceSearchCallback<Album> fetchAlbumTop(int page) {
        albumTopResult = ensureResult(albumTopResult);
        final int expectedSize = countResult(albumTopResult);

        if (albumTopResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getRecommendedAlbums(page, null,
                    new CollectionCallback<Album, DeezerAlbum>(albumTopResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Album> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onAlbumTopResult(copy);
                            }
                        }
                    });
        } else {
            albumTopResult.setResultCode(2);
        }
        return copyResult(albumTopResult, getId());
    }

    /**
     * Charts per genre id. getEditorialCharts returns one DeezerCharts holding several lists, and
     * onCharts picks the album list before applyCollection appends it to the albumChartCache
     * entry.
     */
    public MusicSourceSearchCallback<Album> searchAlbumsCharts(String selectedGenreId, int page) {
        final MusicSourceSearchCallback<Album> result = findOrCreate(albumChartCache, selectedGenreId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getEditorialCharts(selectedGenreId, expectedSize, null,
                    new ChartsCallback<Album, DeezerAlbum>(result, expectedSize) {

                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Album> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onAlbumsChartsResult(copy);
                            }
                        }

                        // Runs inside ChartsCallback.success before applyCollection. It must
                        // assign collection, because applyCollection reads that field straight
                        // after.
                        @Override
                        public void onCharts(DeezerCharts charts) {
                            collection = charts.getAlbums();
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Same chart request as searchAlbumsCharts, but onCharts picks the artist list and the result
     * lives in artistChartCache. Each chart kind sends its own request to the same endpoint.
     */
    public MusicSourceSearchCallback<Artist> searchArtistsCharts(String selectedGenreId, int page) {
        final MusicSourceSearchCallback<Artist> result = findOrCreate(artistChartCache, selectedGenreId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getEditorialCharts(selectedGenreId, expectedSize, null,
                    new ChartsCallback<Artist, DeezerArtist>(result, expectedSize) {

                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Artist> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onArtistsChartsResult(copy);
                            }
                        }

                        @Override
                        public void onCharts(DeezerCharts charts) {
                            collection = charts.getArtists();
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Same chart request again, taking the playlist list into playlistChartCache and reporting
     * through onPlaylistsChartsResult.
     */
    public MusicSourceSearchCallback<Playlist> searchPlaylistsCharts(String selectedGenreId, int page) {
        final MusicSourceSearchCallback<Playlist> result = findOrCreate(playlistChartCache, selectedGenreId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getEditorialCharts(selectedGenreId, expectedSize, null,
                    new ChartsCallback<Playlist, DeezerPlaylist>(result, expectedSize) {

                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Playlist> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onPlaylistsChartsResult(copy);
                            }
                        }

                        @Override
                        public void onCharts(DeezerCharts charts) {
                            collection = charts.getPlaylists();
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Top tracks requested by page number and stored in trackResult, reported through
     * onTracksTopResult.
     */
    @Override
    public MusicSourceSearchCallback<Track> fetchTracksTop(int page) {
        trackResult = ensureResult(trackResult);
        final int expectedSize = countResult(trackResult);

        if (trackResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getTracksTop(page, null, new CollectionCallback<Track, DeezerTrack>(trackResult, expectedSize) {
                @Override
                public void onComplete() {
                    final MusicSourceSearchCallback<Track> copy = copyResult(result, getId());
                    for (final MusicSourceListener l : listeners)
                        l.onTracksTopResult(copy);
                }
            });
        } else {
            trackResult.setResultCode(2);
        }
        return copyResult(trackResult, getId());
    }

    /**
     * Chart tracks per genre id, taken from the tracks list of the editorial charts and cached in
     * trackChartsCache.
     */
    public MusicSourceSearchCallback<Track> fetchTracksCharts(String selectedGenreId, int page) {
        final MusicSourceSearchCallback<Track> result = findOrCreate(trackChartsCache, selectedGenreId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getEditorialCharts(selectedGenreId, expectedSize, null,
                    new ChartsCallback<Track, DeezerTrack>(result, expectedSize) {

                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Track> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onTracksChartsResult(copy);
                            }
                        }

                        @Override
                        public void onCharts(DeezerCharts charts) {
                            collection = charts.getTracks();
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * Paged radio search keyed by request string in radioSearchCache, reported through
     * onSearchRadiosResult.
     */
    public MusicSourceSearchCallback<Radio> searchRadios(String request, int page) {
        final MusicSourceSearchCallback<Radio> result = findOrCreate(radioSearchCache, request);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().searchRadios(request, expectedSize, null,
                    new CollectionCallback<Radio, DeezerRadio>(result, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Radio> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onSearchRadiosResult(copy);
                            }
                        }
                    });
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * The user's radios requested by page number and kept in radioResult, reported through
     * onRadiosResult.
     */
    public MusicSourceSearchCallback<Radio> fetchRadios(int page) {
        radioResult = ensureResult(radioResult);
        final int expectedSize = countResult(radioResult);

        if (radioResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserRadios(page, null,
                    new CollectionCallback<Radio, DeezerRadio>(radioResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Radio> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onRadiosResult(copy);
                            }
                        }
                    });
        } else {
            radioResult.setResultCode(2);
        }
        return copyResult(radioResult, getId());
    }

    /**
     * Recommended radios for the user, requested by page number and stored in radioTopResult,
     * reported through onRadioChartResult.
     */
    public MusicSourceSearchCallback<Radio> fetchRadioChart(int page) {
        radioTopResult = ensureResult(radioTopResult);
        final int expectedSize = countResult(radioTopResult);
        if (radioTopResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserRecommendedRadios(page, null,
                    new CollectionCallback<Radio, DeezerRadio>(radioTopResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Radio> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onRadioChartResult(copy);
                            }
                        }
                    });
        } else {
            radioTopResult.setResultCode(2);
        }
        return copyResult(radioTopResult, getId());
    }

    /**
     * Tracks of one radio, keyed by radio id in trackRadioCache. Like the other id-based lists, a
     * NumberFormatException while issuing the call sets code 42 and returns at once.
     */
    public MusicSourceSearchCallback<Track> searchTracksRadio(String radioId, int page) {
        final MusicSourceSearchCallback<Track> result = findOrCreate(trackRadioCache, radioId);
        final int expectedSize = countResult(result);
        if (result.getResultCode() == 1) {
            // Query API
            try {
                httpClient.getDeezerApi().getRadioTracks(radioId, expectedSize, null,
                        new CollectionCallback<Track, DeezerTrack>(result, expectedSize) {
                            @Override
                            public void onComplete() {
                                final MusicSourceSearchCallback<Track> copy = copyResult(result,
                                        DeezerProvider.this.getId());
                                for (final MusicSourceListener l : listeners)
                                    l.onTracksRadioResult(copy);
                            }
                        });
            } catch (NumberFormatException e) {
                result.setResultCode(42);
                return copyResult(result, getId());
            }
        } else {
            result.setResultCode(2);
        }
        return copyResult(result, getId());
    }

    /**
     * The user's listening history, requested by page number and kept in topTrackResult, reported
     * through onTopTracksResult.
     */
    public MusicSourceSearchCallback<Track> fetchTopTracks(int page) {
        topTrackResult = ensureResult(topTrackResult);
        final int expectedSize = countResult(topTrackResult);
        if (topTrackResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserHistory(page, null,
                    new CollectionCallback<Track, DeezerTrack>(topTrackResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Track> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onTopTracksResult(copy);
                            }
                        }
                    });
        } else {
            topTrackResult.setResultCode(2);
        }
        return copyResult(topTrackResult, getId());
    }

    /**
     * Recommended tracks, requested by page number and kept in trackRadioResult, which is separate
     * from the keyed trackRadioCache used by searchTracksRadio.
     */
    public MusicSourceSearchCallback<Track> fetchTrackRadio(int page) {
        trackRadioResult = ensureResult(trackRadioResult);
        final int expectedSize = countResult(trackRadioResult);
        if (trackRadioResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getRecommendedTracks(page, null,
                    new CollectionCallback<Track, DeezerTrack>(trackRadioResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Track> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onTrackRadioResult(copy);
                            }
                        }
                    });
        } else {
            trackRadioResult.setResultCode(2);
        }
        return copyResult(trackRadioResult, getId());
    }

    /**
     * The user's flow tracks, requested by page number and kept in trackTopResult, reported
     * through onTrackTopResult.
     */
    public MusicSourceSearchCallback<Track> fetchTrackTop(int page) {
        trackTopResult = ensureResult(trackTopResult);
        final int expectedSize = countResult(trackTopResult);
        if (trackTopResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserFlow(page, null,
                    new CollectionCallback<Track, DeezerTrack>(trackTopResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Track> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onTrackTopResult(copy);
                            }
                        }
                    });
        } else {
            trackTopResult.setResultCode(2);
        }
        return copyResult(trackTopResult, getId());
    }

    /**
     * Recommended playlists go into playlistResult, while top playlists from fetchPlaylistsTop go
     * into playlistTopResult.
     */
    @Override
    public MusicSourceSearchCallback<Playlist> fetchPlaylistTop(int page) {
        playlistResult = ensureResult(playlistResult);
        final int expectedSize = countResult(playlistResult);
        if (playlistResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getRecommendedPlaylists(page, null,
                    new CollectionCallback<Playlist, DeezerPlaylist>(playlistResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Playlist> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onPlaylistTopResult(copy);
                            }
                        }
                    });
        } else {
            playlistResult.setResultCode(2);
        }
        return copyResult(playlistResult, getId());
    }

    /**
     * Top playlists requested by page number and kept in playlistTopResult, reported through
     * onPlaylistsTopResult.
     */
    public MusicSourceSearchCallback<Playlist> fetchPlaylistsTop(int page) {
        playlistTopResult = ensureResult(playlistTopResult);
        final int expectedSize = countResult(playlistTopResult);
        if (playlistTopResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getPlaylistsTop(page, null,
                    new CollectionCallback<Playlist, DeezerPlaylist>(playlistTopResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Playlist> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onPlaylistsTopResult(copy);
                            }
                        }
                    });
        } else {
            playlistTopResult.setResultCode(2);
        }
        return copyResult(playlistTopResult, getId());
    }

    /**
     * The user's favourite tracks, paged by current list size and kept in userTracksResult until
     * release.
     */
    @Override
    public MusicSourceSearchCallback<Track> getFavoritedTracksForMe(int page) {
        userTracksResult = ensureResult(userTracksResult);
        final int expectedSize = countResult(userTracksResult);

        if (userTracksResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserTracks(expectedSize, null,
                    new CollectionCallback<Track, DeezerTrack>(userTracksResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Track> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onFavoritedTracksForMeResult(copy);
                            }
                        }
                    });
        } else {
            userTracksResult.setResultCode(2);
        }
        return copyResult(userTracksResult, getId());
    }

    /**
     * The user's albums, paged by current list size and kept in userAlbumsResult, reported through
     * onAlbumsForMeResult.
     */
    @Override
    public MusicSourceSearchCallback<Album> getAlbumsForMe(int page) {
        userAlbumsResult = ensureResult(userAlbumsResult);
        final int expectedSize = countResult(userAlbumsResult);

        if (userAlbumsResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserAlbums(expectedSize, null,
                    new CollectionCallback<Album, DeezerAlbum>(userAlbumsResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Album> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onAlbumsForMeResult(copy);
                            }
                        }
                    });
        } else {
            userAlbumsResult.setResultCode(2);
        }
        return copyResult(userAlbumsResult, getId());
    }

    /**
     * The user's artists, paged by current list size and kept in userArtistsResult, reported
     * through onArtistsForMeResult.
     */
    @Override
    public MusicSourceSearchCallback<Artist> getArtistsForMe(int page) {
        userArtistsResult = ensureResult(userArtistsResult);
        final int expectedSize = countResult(userArtistsResult);

        if (userArtistsResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserArtists(expectedSize, null,
                    new CollectionCallback<Artist, DeezerArtist>(userArtistsResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Artist> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onArtistsForMeResult(copy);
                            }
                        }
                    });
        } else {
            userArtistsResult.setResultCode(2);
        }
        return copyResult(userArtistsResult, getId());
    }

    /**
     * The user's playlists, paged by current list size and kept in userPlaylistsResult, reported
     * through onMyPlaylistsReceived.
     */
    @Override
    public MusicSourceSearchCallback<Playlist> getMyPlaylists(int page) {
        userPlaylistsResult = ensureResult(userPlaylistsResult);
        final int expectedSize = countResult(userPlaylistsResult);

        if (userPlaylistsResult.getResultCode() == 1) {
            // Query API
            httpClient.getDeezerApi().getUserPlaylists(expectedSize, null,
                    new CollectionCallback<Playlist, DeezerPlaylist>(userPlaylistsResult, expectedSize) {
                        @Override
                        public void onComplete() {
                            final MusicSourceSearchCallback<Playlist> copy = copyResult(result, getId());
                            for (final MusicSourceListener l : listeners) {
                                l.onMyPlaylistsReceived(copy);
                            }
                        }
                    });
        } else {
            userPlaylistsResult.setResultCode(2);
        }
        return copyResult(userPlaylistsResult, getId());
    }

    @Override
    public MusicSourceSearchCallback<Track> getTracksUnsupported(int page) {
        // Unsupported
        throw new UnsupportedOperationException();
    }

    /**
     * Every login outcome clears cached data, so nothing cached under an earlier session is
     * returned afterwards.
     */
    @Override
    public void onLoginFailed() {
        release();
    }

    /**
     * release runs first, so fetchUser finds userResult null, builds a new result with code 1 and
     * always queries the API.
     */
    @Override
    public void onLoginSucceeded() {
        release();
        // the user (its full-track status) is known when a track is loaded
        fetchUser();
    }

    /**
     * Logout clears every cache and file cache, just as a failed login does.
     */
    @Override
    public void onLogout() {
        release();
    }

    /**
     * Count a result before an API call.
     * 
     * @return the number of currently downloaded element
     */
    private static <T> int countResult(MusicSourceSearchCallback<T> result) {
        // Synchronized on the result because the callbacks update this same object through
        // applyCollection and applyItem.
        synchronized (result) {
            final int size = result.getResultList().size();
            // Examples: 25 items with total 26 (more pages) gives code 1; 30 items with total 30
            // and code 2 keeps code 2; a list left at code 42 is reset to 1, so the next call
            // retries.
            if (result.getTotal() != size) {
                result.setResultCode(1);
            }
            if (result.getResultCode() != 2) {
                result.setResultCode(1);
            }
            return size;
        }
    }

    /**
     * Ensure that a result is present.
     */
    private static <T extends Data> MusicSourceSearchCallback<T> ensureResult(MusicSourceSearchCallback<T> result) {
        // A new result starts with code 1, so the first countResult call leads to a request. An
        // existing result is returned unchanged.
        if (result == null) {
            result = new MusicSourceSearchCallback<T>();
            result.setResultCode(1);
        }
        return result;
    }

    /**
     * Copy a result linked to a source.
     * 
     * @param result result to copy.
     * @param sourceId source id.
     * @return result updated and copied.
     */
    private static <T extends Data> MusicSourceSearchCallback<T> copyResult(MusicSourceSearchCallback<T> result,
            int sourceId) {
        // Callers and listeners get a separate callback object whose list is a new unmodifiable
        // list, so later appends to the cached result do not show in copies already handed out.
        // The items themselves are shared, so setSourceId stamps this provider's id on the cached
        // objects too.
        MusicSourceSearchCallback<T> back = new MusicSourceSearchCallback<T>();
        synchronized (result) {
            back.setRequest(result.getRequest());
            final List<T> list = new ArrayList<T>();
            list.addAll(result.getResultList());
            for (final T data : list) {
                data.setSourceId(sourceId);
            }
            back.setResultList(Collections.unmodifiableList(list));
            back.setTotal(result.getTotal());
            back.setResultCode(result.getResultCode());
            // The request id is taken from the request value. For findOrCreate results both were
            // set to the same string.
            back.setRequestId(result.getRequest());
            return back;
        }
    }

    /**
     * Find or create a result.
     * 
     * @param cache cache.
     * @param request request for this result.
     * @return result created.
     */
    private static <T extends Data> MusicSourceSearchCallback<T> findOrCreate(
            LruMap<String, MusicSourceSearchCallback<T>> cache, String request) {
        // A new entry starts with code 1 and uses the key as both request and request id. It is
        // stored before any request so that the callback and later calls share this one object.
        MusicSourceSearchCallback<T> result = cache.get(request);
        if (result == null) {
            result = new MusicSourceSearchCallback<T>();
            result.setResultCode(1);
            result.setRequest(request);
            result.setRequestId(request);
            cache.put(request, result);
        }
        return result;
    }

    /**
     * Clear a cache.
     * 
     * @param cache cache to clear.
     */
    private static <U> void clearMap(LruMap<String, U> cache) {
        // Keys are read from snapshot() and removed one at a time, rather than by clearing the map
        // in a single call.
        Map<String, U> snapshot = cache.snapshot();
        for (String key : snapshot.keySet()) {
            cache.remove(key);
        }
    }

    /**
     * Apply a collection.
     * 
     * @param expectedSize current size of the collection (due to an asynchronous treatment).
     * @param result result to fill.
     * @param collection collection to apply.
     */
    private static <T extends Data> void applyCollection(final int expectedSize,
            final MusicSourceSearchCallback<T> result, final DeezerCollection<? extends T> collection) {
        // The response is appended only if the list still has the size captured before the
        // request; otherwise code 42 is set with no append. Example: an empty list gets a page of
        // 25 with a next link, giving 25 items, total 26 and code 0. The next countResult sees 25
        // ≠ 26, sets code 1 and requests from size 25.
        synchronized (result) {
            final int total = result.getTotal();
            final int currentSize = result.getResultList().size();
            final int apiSize = collection.getTotal();
            // The API total is stored first. When a next link exists it is then replaced by size
            // plus one, which keeps countResult treating the list as incomplete.
            if (total != apiSize) {
                result.setTotal(apiSize);
            }
            if (currentSize == expectedSize) {
                final List<? extends T> list = collection.getData();
                result.setResultList(concatLists(result.getResultList(), list));
                if (collection.getNext() != null) {
                    result.setTotal(result.getResultList().size() + 1);
                    result.setResultCode(0);
                } else {
                    // With no next link the code becomes 2 and the total stays at the API's count.
                    // The list counts as complete only if that count equals the number of items
                    // held.
                    result.setResultCode(2);
                }
            } else {
                result.setResultCode(42);
            }
        }
    }

    /**
     * Apply an item.
     * 
     * @param expectedSize the starting size to apply the item.
     * @param result the result to update.
     * @param item item returned from the API.
     */
    private static <T extends Data, U extends T> void applyItem(final int expectedSize,
            final MusicSourceSearchCallback<T> result, final U item) {
        // The total is set to 1 even when the size check fails. On success the list is replaced by
        // a one-element list rather than appended to.
        synchronized (result) {
            final int total = result.getTotal();
            final int currentSize = result.getResultList().size();
            result.setTotal(1);
            if (currentSize == expectedSize) {
                final List<T> list = new ArrayList<T>();
                list.add(item);
                result.setResultList(list);
                result.setResultCode(2);
            } else {
                result.setResultCode(42);
            }
        }
    }

    /**
     * Builds a new list instead of appending in place, so the list the result held before is left
     * as it was.
     */
    private static <T> List<T> concatLists(List<T> l1, List<? extends T> l2) {
        final List<T> list = new ArrayList<T>();
        list.addAll(l1);
        list.addAll(l2);
        return list;
    }

    /**
     * Collection callback.
     * 
     * @param <T> inner type.
     * @param <U> collection type.
     */
    private abstract class CollectionCallback<T extends Data, U extends T> implements Callback<DeezerCollection<U>> {
        protected MusicSourceSearchCallback<T> result;
        protected int expectedSize;

        public CollectionCallback(MusicSourceSearchCallback<T> result, int expectedSize) {
            this.result = result;
            this.expectedSize = expectedSize;
        }

        @Override
        public void success(DeezerCollection<U> collection, Response response) {
            // A response that parses but carries an error object counts as a failure and leaves
            // the list untouched.
            if (collection.getError() != null) {
                result.setResultCode(42);
            } else {
                applyCollection(expectedSize, result, collection);
            }
            onComplete();
        }

        @Override
        public void failure(RetrofitError error) {
            // Transport or parsing failures set code 42 without touching the list, so the next
            // countResult resets the code to 1 and retries.
            result.setResultCode(42);
            onComplete();
        }

        /**
         * Called once the request has completed.
         */
        public abstract void onComplete();

    }

    /**
     * Charts callback.
     * 
     * @param <T> inner type.
     * @param <U> collection type.
     */
    private abstract class ChartsCallback<T extends Data, U extends T> implements Callback<DeezerCharts> {
        protected MusicSourceSearchCallback<T> result;
        protected DeezerCollection<U> collection;
        protected int expectedSize;

        public ChartsCallback(MusicSourceSearchCallback<T> result, int expectedSize) {
            this.result = result;
            this.expectedSize = expectedSize;
        }

        @Override
        public void success(DeezerCharts collection, Response response) {
            // Here the parameter named collection is the whole DeezerCharts, while this.collection
            // is the single list onCharts chose. The order matters because applyCollection reads
            // that field.
            if (collection.getError() != null) {
                result.setResultCode(42);
            } else {
                onCharts(collection);
                applyCollection(expectedSize, result, this.collection);
            }
            onComplete();
        }

        @Override
        public void failure(RetrofitError error) {
            result.setResultCode(42);
            onComplete();
        }

        /**
         * Method used to get a collection from charts.
         * 
         * @param charts the charts to get the collection from.
         */
        public abstract void onCharts(DeezerCharts charts);

        /**
         * Called once the request has completed.
         */
        public abstract void onComplete();

    }

    /**
     * Item callback.
     * 
     * @param <T> inner type.
     * @param <U> collection type.
     */
    private abstract class ItemCallback<T extends Data, U extends T> implements Callback<U> {
        protected MusicSourceSearchCallback<T> result;
        protected int expectedSize;

        public ItemCallback(MusicSourceSearchCallback<T> result, int expectedSize) {
            this.result = result;
            this.expectedSize = expectedSize;
        }

        @Override
        public void success(U item, Response response) {
            if (((DeezerItem) item).getError() != null) {
                result.setResultCode(42);
            } else {
                // applyItem replaces the list only if its size still equals the one captured
                // before the request.
                applyItem(expectedSize, result, item);
            }
            onComplete();
        }

        @Override
        public void failure(RetrofitError error) {
            result.setResultCode(42);
            onComplete();
        }

        /**
         * Called once the request has completed.
         */
        public abstract void onComplete();

    }

}
