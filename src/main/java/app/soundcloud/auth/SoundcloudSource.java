/*
 * Adapts SoundCloud web API calls to the app's ExtendedMusicSource paging model, caching one
 * PageState per query, user, playlist or track in small LRU maps. Each browsing method marks its
 * cached state pending and issues an asynchronous Retrofit request only when more data may exist.
 * It returns a detached copy at once; a PageCallback or ItemCallback later merges the response
 * into the cached state and hands a fresh copy to every registered MusicSourceListener. Playback
 * beacons and track downloads go through the API client's OkHttp client and reuse media metadata
 * cached by getTrackFile. init registers for session events, and those events or release wipe all
 * caches and the on-disk cache folder.
 */
package app.soundcloud.auth;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import music.provider.LruMap;
import app.download.DecryptingDownloadCallback;
import app.download.DownloadedFileLruCache;
import app.media.library.Preconditions;
import app.security.CipherKeyManager;
import app.soundcloud.client.SoundcloudClient;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;
import music.provider.AuthProvider;
import music.provider.DownloadListener;
import music.provider.ExtendedMusicSource;

import com.belberio.android.sdk.multisource.soundcloud.model.renvoza.RenvozaExplore;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudPlaylist;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrackMedia;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudUser;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudActivitiesModel;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudActivityModel;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudCollection;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection.SoundcloudUsers;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.User;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Uses state values 1 (a request is due), 0 (a page was merged and more may follow), 2 (nothing
 * more to load) and 42 (the last request failed). markPending and the callbacks move a state
 * between these values, and the public getters hand out copies rather than the cached lists.
 */
public class SoundcloudSource extends ExtendedMusicSource {

    private static final String TAG = "SoundcloudSource";

    /**
     * Underlying session manager.
     */
    private SoundcloudConnection sessionManager;
    /**
     * API service.
     */
    private SoundcloudClient apiClient;

    /**
     * Created once per instance, so init and release add and remove the same listener object;
     * every event it receives clears all caches.
     */
    private final SoundcloudConnection.SoundcloudListener lifecycleListener;

    /**
     * Passed on to probeEndpoint when the explore configuration arrives.
     */
    private RestAdapter.LogLevel logLevel;

    /**
     * Search results keyed by the raw query string, holding at most 10 queries; a query that was
     * evicted gets a brand-new state on its next use.
     */
    private LruMap<String, PageState<Track>> trackSearchCache;

    private LruMap<String, PageState<Playlist>> playlistSearchCache;

    /**
     * Single-track lookups keyed by track id, filled by ItemCallback rather than PageCallback.
     */
    private LruMap<String, PageState<Track>> trackCache;

    private LruMap<String, PageState<Track>> playlistTracksCache;

    private LruMap<String, PageState<Track>> repostTracksCache;

    /**
     * Keyed by user id; getMyTracks goes through the same map using the signed-in user's URN.
     */
    private LruMap<String, PageState<Track>> userTracksCache;

    private LruMap<String, PageState<Playlist>> userPlaylistsCache;

    private LruMap<String, PageState<Track>> favoriteTracksCache;

    /**
     * The unkeyed states are null until first use and reset to null by clearCaches, after which
     * ensurePending builds a new one.
     */
    private PageState<User> followingsState;

    private PageState<User> followersState;

    private PageState<com.sdk.android.djit.datamodels.Track> activityState;

    /**
     * Media metadata stored by getTrackFile under the track's data id; the report methods read
     * beacon URLs from it.
     */
    private LruMap<String, SoundcloudTrackMedia> mediaCache;

    /**
     * Guards init and release so that a repeated call of either does nothing.
     */
    private boolean initialized;

    /**
     * The "soundcloud" subfolder of the directory given to the constructor; it is passed to each
     * download callback and deleted when caches are cleared.
     */
    private File cacheDir;

    /**
     * Handed to every DecryptingDownloadCallback; its key is set from the constructor's signKey.
     */
    private CipherKeyManager requestSigner;

    /**
     * Records up to 4 downloaded files by track data id; startDownload checks it before making a
     * request.
     */
    private DownloadedFileLruCache downloadedFiles;

    /**
     * Rejects a null cacheDir, sessionManager or logLevel through Preconditions. signKey is not
     * checked here and is set on whatever instance CipherKeyManager.getInstance returns.
     */
    public SoundcloudSource(int sourceId,
                            File cacheDir,
                            SoundcloudConnection sessionManager,
                            RestAdapter.LogLevel logLevel,
                            byte[] signKey) {

        super(sourceId);

        Preconditions.checkNotNull(cacheDir);
        Preconditions.checkNotNull(sessionManager);
        Preconditions.checkNotNull(logLevel);

        this.sessionManager = sessionManager;
        // Captured once here; every request below goes through this reference.
        this.apiClient = sessionManager.getApiService();

        this.logLevel = logLevel;

        this.lifecycleListener = createLifecycleListener();

        this.requestSigner = CipherKeyManager.getInstance();
        this.requestSigner.setKey(signKey);

        this.trackSearchCache = new LruMap<>(10);
        this.playlistSearchCache = new LruMap<>(10);
        this.trackCache = new LruMap<>(10);
        this.playlistTracksCache = new LruMap<>(10);
        this.repostTracksCache = new LruMap<>(10);
        this.userTracksCache = new LruMap<>(10);
        this.userPlaylistsCache = new LruMap<>(10);
        this.favoriteTracksCache = new LruMap<>(10);
        this.mediaCache = new LruMap<>(10);
        this.downloadedFiles = new DownloadedFileLruCache(4);

        this.cacheDir = new File(cacheDir, "soundcloud");
    }

    @Override
    public AuthProvider getAuthProvider() {
        return sessionManager;
    }

    @Override
    public SoundcloudConnection getConnection() {
        return sessionManager;
    }

    /**
     * Always reports the given {@link Track} as present.
     *
     * @param track The {@link Track} to check for.
     * @return always {@code true}.
     */
    @Override
    public boolean isTrackPresent(Track track) {
        return true;
    }

    @Override
    public boolean recordAllowed() {
        return false;
    }

    /**
     * Registers the listener before refreshing the session, so any event the refresh raises can
     * reach it. The flag turns a second call into a no-op until release runs.
     */
    @Override
    public void init(Context context) {
        if (initialized) {
            return;
        }

        sessionManager.addListener(lifecycleListener);
        sessionManager.refreshSession();

        // Runs asynchronously; init does not wait for the explore configuration.
        loadExploreConfig();

        this.initialized = true;
    }

    /**
     * Undoes init by unregistering the listener and clearing the memory caches and the cache
     * folder; no other call is made on the session manager.
     */
    @Override
    public void release() {
        if (!initialized) {
            return;
        }

        sessionManager.removeListener(lifecycleListener);

        clearCaches();

        this.initialized = false;
    }

    /**
     * Album and artist browsing, and several id lookups below, are not provided by this source and
     * throw UnsupportedOperationException for any input.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Album> searchAlbums(String query, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Artist> searchArtists(String query, int offset) {
        throw new UnsupportedOperationException();
    }

    /**
     * The offset argument is not read; the position comes from the cached state for this query. If
     * that state holds page 40 and total 20, the next request asks for offset 60 with limit 20,
     * and the callback stores 60 and 20 back.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> searchTracks(String query, int offset) {
        final PageState<Track> state = getOrCreateState(trackSearchCache, query);

        // Turns any state other than 2 into 1, so both an earlier success (0) and an earlier
        // failure (42) lead to a new request.
        markPending(state);

        int pageNumber = state.getPage();
        int resultsPerPage = state.getTotal();

        // State 1: a page has to be requested.
        if (state.getState() == 1) {
            int pageOffset = pageNumber + resultsPerPage;

            apiClient.getApiService().searchTracks(sessionManager.getClientId(),
                    query,
                    pageOffset,
                    20,
                    new PageCallback<Track, SoundcloudTrack, SoundcloudCollection<SoundcloudTrack>>(state, pageOffset, 20) {

                        @Override
                        public void onPageLoaded() {
                            // Listeners get a copy taken after the merge, so later pages do not
                            // change the list they already hold.
                            PageState<Track> copy = copyWithSourceId(state, getId());

                            for (MusicSourceListener l : listeners) {
                                l.onTracksSearched(copy);
                            }
                        }

                        @Override
                        public List<SoundcloudTrack> convertPage(SoundcloudCollection<SoundcloudTrack> page) {
                            return page.getList();
                        }

                        @Override
                        protected boolean isLastPage() {
                            // An empty page ends paging: the callback sets state 2, and later
                            // calls return the cached results without a request.
                            return result.getList().isEmpty();
                        }
                    });
        } else {
            // After markPending, normally only state 2 reaches this branch, so the query stays
            // closed and the cached copy is returned.
            state.setState(2);
        }

        // Returned while the request is still in flight, so on a first call the copy is normally
        // in state 1 with the items cached so far.
        return copyWithSourceId(state, getId());
    }

    /**
     * Pages a user's uploads by offset in the same way as searchTracks; which notification is sent
     * depends on whether userId equals the signed-in user's URN.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getUserTracks(final String userId, int offset) {
        final PageState<Track> state = getOrCreateState(userTracksCache, userId);

        markPending(state);

        int pageNumber = state.getPage();
        int resultsPerPage = state.getTotal();

        if (state.getState() == 1) {
            int pageOffset = pageNumber + resultsPerPage;

            apiClient.getApiService().getUserUploads(userId,
                    sessionManager.getClientId(),
                    pageOffset,
                    20,
                    new PageCallback<Track, SoundcloudTrack, SoundcloudCollection<SoundcloudTrack>>(state, pageOffset, 20) {
                        @Override
                        public void onPageLoaded() {
                            PageState<Track> copy = copyWithSourceId(state, getId());

                            // The URN is read when the response arrives, not when the request is
                            // made.
                            if (userId.equals(sessionManager.getMeUrn())) {
                                for (MusicSourceListener l : listeners) {
                                    l.onMyTracksLoaded(copy);
                                }
                            } else {
                                for (MusicSourceListener l : listeners) {
                                    l.onUserTracksLoaded(copy);
                                }
                            }
                        }

                        @Override
                        public List<SoundcloudTrack> convertPage(SoundcloudCollection<SoundcloudTrack> page) {
                            return page.getList();
                        }

                        @Override
                        protected boolean isLastPage() {
                            return result.getList().isEmpty();
                        }
                    });
        } else {
            state.setState(2);
        }

        return copyWithSourceId(state, getId());
    }

    /**
     * These shortcuts reuse the per-user methods with the signed-in user's URN, so their results
     * share the per-user caches and trigger the "my" notifications.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getMyTracks(int offset) {
        return getUserTracks(sessionManager.getMeUrn(), offset);
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getMyFavoriteTracks(int offset) {
        return getFavoriteTracks(sessionManager.getMeUrn(), offset);
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Playlist> getMyPlaylists(int offset) {
        return getPlaylistsForUser(sessionManager.getMeUrn(), offset);
    }

    /**
     * Pages the activity feed by cursor instead of offset. The cursor is the "cursor" query
     * parameter of the next URL saved from the previous page, or null when no URL is stored. The
     * callback is built with page 0 and total 0, so those fields record zero for this state.
     */
    public PageState<Track> getActivityFeed(int offset) {

        activityState = ensurePending(activityState);

        markPending(activityState);

        final PageState<Track> feedState = activityState;

        if (activityState.getState() == 1) {
            String nextUrl = activityState.getNextUrl();
            String cursor = nextUrl != null ?
                    Uri.parse(nextUrl).getQueryParameter("cursor") : null;

            apiClient.getApiService().getActivities(sessionManager.getClientId(),
                    20,
                    cursor,
                    new PageCallback<Track, SoundcloudTrack, SoundcloudActivitiesModel>(activityState, 0, 0) {
                        @Override
                        public void onPageLoaded() {
                            PageState<Track> state = copyWithSourceId(feedState, getId());

                            for (MusicSourceListener l : listeners) {
                                l.onActivityLoaded(state);
                            }
                        }

                        @Override
                        public List<SoundcloudTrack> convertPage(SoundcloudActivitiesModel page) {

                            // The next URL is stored here, before updatePage runs, so the
                            // following call reads the new cursor.
                            feedState.setNextUrl(page.getNext());

                            List<SoundcloudTrack> activities = new ArrayList<>();

                            for (SoundcloudActivityModel activity : page.getActivities()) {

                                SoundcloudTrack track = activity.getTrack();

                                // Only track activities that carry a track are kept, so a page may
                                // add fewer than 20 items, or none, while paging goes on as long
                                // as a next link is present.
                                if (activity.isTrackActivityType() && track != null) {
                                    activities.add(track);
                                }
                            }

                            return activities;
                        }

                        @Override
                        protected boolean isLastPage() {
                            // Paging ends only when the response has no next link, regardless of
                            // how many items were kept.
                            return result.getNext() == null;
                        }
                    });
        } else {
            activityState.setState(2);
        }

        return copyWithSourceId(activityState, getId());
    }

    /**
     * Cursor-paged like the activity feed, reading the "cursor" parameter from the stored next
     * URL; the request sends the client id, cursor and limit but no user id.
     */
    public ImageLoader.MusicSourceSearchCallback<User> getFollowings(int offset) {
        followingsState = ensurePending(followingsState);

        markPending(followingsState);

        final PageState<User> followings = followingsState;

        if (followingsState.getState() == 1) {

            String nextUrl = followingsState.getNextUrl();
            String cursor = nextUrl != null ?
                    Uri.parse(nextUrl).getQueryParameter("cursor") : null;

            apiClient.getApiService().getFollowings(sessionManager.getClientId(),
                    cursor,
                    20,
                    new PageCallback<User, SoundcloudUser, SoundcloudUsers>(followingsState, 0, 0) {
                        @Override
                        public void onPageLoaded() {
                            PageState<User> state = copyWithSourceId(followings, getId());

                            for (MusicSourceListener l : listeners) {
                                l.onFollowingsLoaded(state);
                            }
                        }

                        @Override
                        public List<SoundcloudUser> convertPage(SoundcloudUsers page) {
                            followings.setNextUrl(page.getNext());
                            return page.getUsers();
                        }

                        @Override
                        protected boolean isLastPage() {
                            return result.getNext() == null;
                        }
                    });
        } else {
            followingsState.setState(2);
        }

        return copyWithSourceId(followingsState, getId());
    }

    /**
     * Uses the same cursor scheme, but here the cursor is read from the "next" query parameter of
     * the stored URL and the request names the signed-in user's URN.
     */
    public ImageLoader.MusicSourceSearchCallback<User> getFollowers(int offset) {

        followersState = ensurePending(followersState);

        markPending(followersState);

        final PageState<User> followers = followersState;

        if (followersState.getState() == 1) {

            String nextUrl = followersState.getNextUrl();
            String cursor = nextUrl != null ?
                    Uri.parse(nextUrl).getQueryParameter("next") : null;

            apiClient.getApiService().getFollowers(sessionManager.getMeUrn(),
                    sessionManager.getClientId(),
                    cursor,
                    20,
                    new PageCallback<User, SoundcloudUser, SoundcloudUsers>(followersState, 0, 0) {
                        @Override
                        public void onPageLoaded() {
                            PageState<User> state = copyWithSourceId(followers, getId());

                            for (MusicSourceListener l : listeners) {
                                l.onFollowersLoaded(state);
                            }
                        }

                        @Override
                        public List<SoundcloudUser> convertPage(SoundcloudUsers page) {
                            followers.setNextUrl(page.getNext());
                            return page.getUsers();
                        }

                        @Override
                        protected boolean isLastPage() {
                            return result.getNext() == null;
                        }
                    });
        } else {
            followersState.setState(2);
        }

        return copyWithSourceId(followersState, getId());
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Artist> getArtists(int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Album> getAlbums(int offset) {
        throw new UnsupportedOperationException();
    }

    /**
     * Offset paging per user id, choosing the listener by comparison with the signed-in URN, as in
     * getUserTracks.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Playlist> getPlaylistsForUser(final String userId, int offset) {
        final PageState<Playlist> state = getOrCreateState(userPlaylistsCache, userId);

        markPending(state);

        int pageNumber = state.getPage();
        int resultsPerPage = state.getTotal();

        if (state.getState() == 1) {
            int pageOffset = pageNumber + resultsPerPage;

            apiClient.getApiService().getUserPlaylists(userId,
                    sessionManager.getClientId(),
                    pageOffset,
                    20,
                    new PageCallback<Playlist, SoundcloudPlaylist, SoundcloudCollection<SoundcloudPlaylist>>(state, pageOffset, 20) {
                        @Override
                        public void onPageLoaded() {
                            PageState<Playlist> copy = copyWithSourceId(state, getId());

                            if (userId.equals(sessionManager.getMeUrn())) {
                                for (MusicSourceListener l : listeners) {
                                    l.onMyPlaylistsLoaded(copy);
                                }
                            } else {
                                for (MusicSourceListener l : listeners) {
                                    l.onUserPlaylistsLoaded(copy);
                                }
                            }
                        }

                        @Override
                        public List<SoundcloudPlaylist> convertPage(SoundcloudCollection<SoundcloudPlaylist> page) {
                            return page.getList();
                        }

                        @Override
                        protected boolean isLastPage() {
                            return result.getList().isEmpty();
                        }
                    });
        } else {
            state.setState(2);
        }

        return copyWithSourceId(state, getId());
    }

    /**
     * The same pattern for a user's liked tracks; it is not an override, so callers reach it
     * through this class or through getMyFavoriteTracks.
     */
    public ImageLoader.MusicSourceSearchCallback<Track> getFavoriteTracks(final String userId, int offset) {
        final PageState<Track> state = getOrCreateState(favoriteTracksCache, userId);

        markPending(state);

        int pageNumber = state.getPage();
        int resultsPerPage = state.getTotal();

        if (state.getState() == 1) {
            int pageOffset = pageNumber + resultsPerPage;

            apiClient.getApiService().getUserLikes(userId,
                    sessionManager.getClientId(),
                    pageOffset,
                    20,
                    new PageCallback<Track, SoundcloudTrack, SoundcloudCollection<SoundcloudTrack>>(state, pageOffset, 20) {
                        @Override
                        public void onPageLoaded() {
                            PageState<Track> copy = copyWithSourceId(state, getId());

                            if (userId.equals(sessionManager.getMeUrn())) {
                                for (MusicSourceListener l : listeners) {
                                    l.onMyFavoritesLoaded(copy);
                                }
                            } else {
                                for (MusicSourceListener l : listeners) {
                                    l.onUserFavoritesLoaded(copy);
                                }
                            }
                        }

                        @Override
                        public List<SoundcloudTrack> convertPage(SoundcloudCollection<SoundcloudTrack> page) {
                            return page.getList();
                        }

                        @Override
                        protected boolean isLastPage() {
                            return result.getList().isEmpty();
                        }
                    });
        } else {
            state.setState(2);
        }

        return copyWithSourceId(state, getId());
    }

    /**
     * The API returns a bare list here, so convertPage passes it through and an empty list ends
     * paging.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Playlist> searchPlaylists(String query, int offset) {
        final PageState<Playlist> state = getOrCreateState(playlistSearchCache, query);

        markPending(state);

        int pageNumber = state.getPage();
        int resultsPerPage = state.getTotal();

        if (state.getState() == 1) {
            int pageOffset = pageNumber + resultsPerPage;

            apiClient.getApiService().searchPlaylists(sessionManager.getClientId(),
                    query,
                    pageOffset,
                    20,
                    new PageCallback<Playlist, SoundcloudPlaylist, List<SoundcloudPlaylist>>(state, pageOffset, 20) {
                        @Override
                        public void onPageLoaded() {

                            PageState<Playlist> copy = copyWithSourceId(state, getId());

                            for (MusicSourceListener l : listeners) {
                                l.onPlaylistsSearched(copy);
                            }
                        }

                        @Override
                        public List<SoundcloudPlaylist> convertPage(List<SoundcloudPlaylist> page) {
                            return page;
                        }

                        @Override
                        protected boolean isLastPage() {
                            return result.isEmpty();
                        }
                    });
        } else {
            state.setState(2);
        }

        return copyWithSourceId(state, getId());
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Artist> getArtistForId(String artistId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getTracksForArtist(String artistId, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Album> getAlbumForId(String albumId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Album> getAlbumsFromTrack(String trackId, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Album> getAlbumForArtist(String artistId, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getTracksForAlbum(String albumId, int offset) {
        throw new UnsupportedOperationException();
    }

    /**
     * Loads one track through ItemCallback. A success sets state 2 with that single item, so later
     * calls return the cached track without a request, while a failure (42) lets the next call try
     * again.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getTrackForId(String trackId) {
        final PageState<Track> state = getOrCreateState(trackCache, trackId);

        markPending(state);

        if (state.getState() == 1) {
            apiClient.getApiService().getTrack(trackId,
                    sessionManager.getClientId(),
                    new ItemCallback<Track, SoundcloudTrack>(state) {
                        @Override
                        public void onItemLoaded() {
                            PageState<Track> copy = copyWithSourceId(state, getId());

                            for (MusicSourceListener l : listeners) {
                                l.onTrackLoaded(copy);
                            }
                        }
                    });
        } else {
            state.setState(2);
        }

        return copyWithSourceId(state, getId());
    }

    /**
     * Offset paging over a playlist's tracks; as in searchPlaylists, the response is a bare list.
     */
    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getTracksForPlaylist(String playlistId, int offset) {

        final PageState<Track> state = getOrCreateState(playlistTracksCache, playlistId);

        markPending(state);

        int pageNumber = state.getPage();
        int resultsPerPage = state.getTotal();

        if (state.getState() == 1) {
            int pageOffset = pageNumber + resultsPerPage;

            apiClient.getApiService().getPlaylistTracks(playlistId,
                    sessionManager.getClientId(),
                    pageOffset,
                    20,
                    new PageCallback<Track, SoundcloudTrack, List<SoundcloudTrack>>(state, pageOffset, 20) {
                        @Override
                        public List<SoundcloudTrack> convertPage(List<SoundcloudTrack> page) {
                            return page;
                        }

                        @Override
                        public void onPageLoaded() {
                            PageState<Track> copy = copyWithSourceId(state, getId());

                            for (MusicSourceListener l : listeners) {
                                l.onPlaylistTracksLoaded(copy);
                            }
                        }

                        @Override
                        protected boolean isLastPage() {
                            return result.isEmpty();
                        }
                    });
        } else {
            state.setState(2);
        }

        return copyWithSourceId(state, getId());
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Playlist> getPlaylistForId(String playlistId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Prefers the play beacon URL from media that getTrackFile cached; without it, a URL is built
     * from SoundcloudClient.beaconUrl, the track id and action=play. In both cases "&ts=" and the
     * current time in milliseconds are appended, joining onto the existing query string, as the
     * built URL has one.
     */
    public void reportPlay(String trackId) {
        SoundcloudTrackMedia media = mediaCache.get(trackId);

        String beaconUrl;
        if (media == null) {
            beaconUrl = SoundcloudClient.beaconUrl + "tracks/" + trackId + "/beacon?action=play";
        } else {
            beaconUrl = media.getBeacons().getPlay();
        }

        long timeStamp = System.currentTimeMillis();
        beaconUrl += "&ts=";
        beaconUrl += timeStamp;
        postBeacon(beaconUrl);
    }

    /**
     * Same as reportPlay, using the pause beacon.
     */
    public void reportPause(String trackId) {
        SoundcloudTrackMedia media = mediaCache.get(trackId);

        String beaconUrl;
        if (media == null) {
            beaconUrl = SoundcloudClient.beaconUrl + "tracks/" + trackId + "/beacon?action=pause";
        } else {
            beaconUrl = media.getBeacons().getPause();
        }

        long timeStamp = System.currentTimeMillis();
        beaconUrl += "&ts=";
        beaconUrl += timeStamp;
        postBeacon(beaconUrl);
    }

    /**
     * Same as reportPlay, using the checkpoint beacon.
     */
    public void reportCheckpoint(String trackId) {
        SoundcloudTrackMedia media = mediaCache.get(trackId);

        String beaconUrl;
        if (media == null) {
            beaconUrl = SoundcloudClient.beaconUrl + "tracks/" + trackId + "/beacon?action=checkpoint";
        } else {
            beaconUrl = media.getBeacons().getCheckpoint();
        }

        long timeStamp = System.currentTimeMillis();
        beaconUrl += "&ts=";
        beaconUrl += timeStamp;
        postBeacon(beaconUrl);
    }

    /**
     * Enqueues a GET on the API client's OkHttp client without waiting; a failure is only logged
     * with its URL, and any response is ignored.
     */
    private void postBeacon(final String url) {

        Request request = new Request.Builder()
                .url(url)
                .build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, "[Event] Failed to send event at: " + url, e);
            }

            @Override
            public void onResponse(Response response) {

            }
        };

        apiClient.getHttpClient()
                .newCall(request)
                .enqueue(callback);
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Album> getAllAlbums(int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Artist> getAllArtists(int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Playlist> getAllPlaylists(int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageLoader.MusicSourceSearchCallback<Track> getAllTracks(int offset) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always returns null; the outcome reaches the listener asynchronously. It first fetches media
     * metadata, passing a random UUID as an argument, then downloads from the media's HTTP URL. If
     * the URL is missing or the metadata request fails, the listener only receives notifyComplete,
     * and a null listener is checked before each call here.
     */
    @Override
    public File getTrackFile(final Track track, final DownloadListener listener) {

        final String trackUrn = track.getDataId();

        apiClient.getApiService().getTrackMedia(trackUrn,
                sessionManager.getClientId(),
                UUID.randomUUID().toString(),
                new retrofit.Callback<SoundcloudTrackMedia>() {
                    @Override
                    public void success(SoundcloudTrackMedia media, retrofit.client.Response response) {

                        // Cached before the URL check, so the beacon methods can use this media
                        // even when it has no stream URL.
                        mediaCache.put(trackUrn, media);

                        String streamUrl = getStreamUrl(media);

                        if (streamUrl == null) {
                            if (listener != null) {
                                listener.notifyComplete();
                            }
                            return;
                        }

                        startDownload(track, streamUrl, listener);
                    }

                    @Override
                    public void failure(RetrofitError err) {
                        Log.e(TAG, "SoundcloudDownload Failed to request track media information! " + err.getLocalizedMessage());

                        if (listener != null) {
                            listener.notifyComplete();
                        }
                    }
                });

        return null;
    }

    /**
     * Returns the media's HTTP URL, or null when it has none; a null media argument fails the
     * precondition.
     */
    private String getStreamUrl(SoundcloudTrackMedia media) {
        Preconditions.checkNotNull(media);

        String httpUrl = media.getMedia().getHttpUrl();
        if (httpUrl != null) {
            return httpUrl;
        }

        return null;
    }

    /**
     * If the downloaded-file cache already holds a file for this track id, that file is passed to
     * notifyFileRemoved and no request is made. Otherwise the URL is fetched and the response goes
     * to DecryptingDownloadCallback, together with the track id, the cache folder, the listener,
     * the file cache and the key manager.
     */
    private void startDownload(Track track, String downloadUrl, DownloadListener listener) {
        Preconditions.checkNotNull(track);
        Preconditions.checkNotNull(downloadUrl);

        File downloaded = downloadedFiles.get(track.getDataId());

        if (downloaded != null) {
            if (listener != null) {
                listener.notifyFileRemoved(downloaded);
            }

            return;
        }

        Request staticUrlRequest = new Request.Builder().url(downloadUrl).build();

        apiClient.getHttpClient()
                .newCall(staticUrlRequest)
                .enqueue(new DecryptingDownloadCallback(track.getDataId(),
                        cacheDir,
                        listener,
                        downloadedFiles,
                        requestSigner));
    }

    /**
     * Returns the cached state for uri, or stores a new one in state 1 with both id and url set to
     * uri. The new state is cached before any request, so the callback updates the same object the
     * map holds.
     */
    private static <T extends Data> PageState<T> getOrCreateState(LruMap<String, PageState<T>> cache, String uri) {
        PageState<T> state = cache.get(uri);

        if (state == null) {
            state = new PageState<>();
            state.setState(1);
            state.setId(uri);
            state.setUrl(uri);

            cache.put(uri, state);
        }

        return state;
    }

    /**
     * Counterpart of getOrCreateState for the unkeyed states. A null argument yields a new state 1
     * and an existing state is returned unchanged, so the caller must assign the result back to
     * its field.
     */
    private static <T> PageState<T> ensurePending(PageState<T> state) {
        if (state == null) {
            state = new PageState<>();
            state.setState(1);
        }

        return state;
    }

    /**
     * Removes keys taken from a snapshot rather than iterating over the live map, so the removals
     * do not disturb the iteration.
     */
    private static <U> void clearCache(LruMap<String, U> cache) {
        Map<String, U> copy = cache.snapshot();

        for (String uri : copy.keySet()) {
            cache.remove(uri);
        }
    }

    /**
     * Replaces the items with a one-element list and sets state 2 under the state's lock, the same
     * lock that copyWithSourceId takes.
     */
    private static <T extends Data, U extends T> void setSingleItem(PageState<T> state, U item) {
        synchronized (state) {
            List<T> items = new ArrayList<>();
            items.add(item);

            state.setItems(items);
            state.setItemCount(1);
            state.setState(2);
        }
    }

    /**
     * Under the state's lock, merges the page into the existing items, sets state 0 and records
     * the offset and page size used for the request. The next offset-based call adds these two:
     * page 60 with size 20 makes the next request use offset 80.
     */
    private static <T extends Data> void updatePage(int pageNumber, int resultsPerPage, PageState<T> state, List<? extends T> page) {
        synchronized (state) {
            List<T> merged = mergeNewItems(state.getItems(), page);
            state.setItems(merged);
            state.setItemCount(merged.size());
            state.setState(0);
            state.setPage(pageNumber);
            state.setTotal(resultsPerPage);
        }
    }

    /**
     * Appends each item of the new page that Data.Utils.equals finds in none of the previous
     * items, keeping the earlier order; previous [a, b] and page [b, c] give [a, b, c]. Only the
     * previous list is checked, so two equal items within one page are both added.
     */
    private static <T extends Data> List<T> mergeNewItems(List<T> previous, List<? extends T> current) {
        List<T> merged = new ArrayList<>(previous);

        for (T newItem : current) {

            boolean isNew = true;

            for (T oldItem : previous) {
                if (Data.Utils.equals(oldItem, newItem)) {
                    isNew = false;
                    break;
                }
            }

            if (isNew) {
                merged.add(newItem);
            }
        }

        return merged;
    }

    /**
     * Builds a snapshot under the original's lock: a new unmodifiable list of the same item
     * objects, with the counters and state copied and the url taken from the id. Because the items
     * are shared, setSourceId also writes onto the objects held in the cache.
     */
    private static <T extends Data> PageState<T> copyWithSourceId(PageState<T> original, int sourceId) {
        PageState<T> copy = new PageState<>();

        synchronized (original) {
            copy.setId(original.getId());

            List<T> originalItems = new ArrayList<>();
            originalItems.addAll(original.getItems());

            for (T item : originalItems) {
                if (item != null) {
                    item.setSourceId(sourceId);
                }
            }

            copy.setItems(Collections.unmodifiableList(originalItems));
            copy.setItemCount(original.getItemCount());
            copy.setState(original.getState());
            copy.setUrl(original.getId());
            copy.setPage(original.getPage());
            copy.setTotal(original.getTotal());
        }

        return copy;
    }

    /**
     * Empties every LRU map, drops the three unkeyed states so they are rebuilt on next use, and
     * forgets the downloaded files. If the folder exists, it is deleted on a new thread so the
     * caller does not wait on disk work.
     */
    private void clearCaches() {
        clearCache(trackSearchCache);
        clearCache(playlistSearchCache);
        clearCache(trackCache);
        clearCache(playlistTracksCache);
        clearCache(repostTracksCache);
        clearCache(userTracksCache);
        clearCache(userPlaylistsCache);
        clearCache(favoriteTracksCache);
        clearCache(mediaCache);
        followingsState = null;
        followersState = null;
        activityState = null;

        downloadedFiles.evictAll();

        if (cacheDir.exists()) {
            new Thread(createCacheClearTask()).start();
        }
    }

    /**
     * Retrofit callback for a single item: a success stores it through setSingleItem, a failure
     * sets state 42, and in both cases onItemLoaded runs last so listeners see the final state.
     */
    private abstract class ItemCallback<T extends Data, U extends T> implements retrofit.Callback<U> {
        private final PageState<T> target;

        private ItemCallback(PageState<T> state) {
            Preconditions.checkNotNull(state);

            this.target = state;
        }

        @Override
        public void success(U result, retrofit.client.Response response) {
            setSingleItem(target, result);
            onItemLoaded();
        }

        @Override
        public void failure(RetrofitError error) {
            // State 42: the request failed.
            target.setState(42);
            onItemLoaded();
        }

        public abstract void onItemLoaded();
    }

    /**
     * Retrofit callback for a page response of type V, which convertPage turns into items of type
     * U. pageNumber and resultsPerPage are the values updatePage records; the cursor-based callers
     * pass 0 for both.
     */
    private abstract class PageCallback<T extends Data, U extends T, V> implements retrofit.Callback<V> {
        private final PageState<T> target;

        private final int pageNumber;

        private final int resultsPerPage;

        /**
         * Set before convertPage and isLastPage run, so subclasses can inspect the raw response in
         * those methods.
         */
        V result;

        private PageCallback(PageState<T> state, int pageNumber, int resultsPerPage) {
            Preconditions.checkNotNull(state);

            this.target = state;

            this.pageNumber = pageNumber;
            this.resultsPerPage = resultsPerPage;
        }

        public abstract void onPageLoaded();

        public abstract List<U> convertPage(V page);

        protected abstract boolean isLastPage();

        /**
         * The order matters: updatePage sets state 0, isLastPage may then change it to 2, and
         * onPageLoaded runs last so the copy sent to listeners carries the final state.
         */
        @Override
        public void success(V result, retrofit.client.Response response) {
            this.result = result;
            List<U> page = convertPage(result);
            updatePage(pageNumber, resultsPerPage, target, page);
            if (isLastPage()) {
                target.setState(2);
            }
            onPageLoaded();
        }

        /**
         * Keeps the earlier items and sets state 42; markPending turns this back into 1 on the
         * next call, which requests the same page again because page, total and next URL are
         * unchanged.
         */
        @Override
        public void failure(RetrofitError error) {
            target.setState(42);
            onPageLoaded();
        }
    }

    /**
     * Runs under the state's lock so it cannot interleave with updatePage or copyWithSourceId on
     * the same state.
     */
    private static <T> void markPending(PageState<T> state) {
        synchronized (state) {
            // State 2 means nothing more is to be loaded; any other state asks for a new page.
            if (state.getState() != 2) {
                state.setState(1);
            }
        }
    }

    /**
     * Logout, failure and both account-type events all lead to a full cache clear, so no results
     * from the earlier session remain cached.
     */
    private SoundcloudConnection.SoundcloudListener createLifecycleListener() {
        return new SoundcloudConnection.SoundcloudListener() {
            @Override
            public void onLogout() {
                clearCaches();
            }

            @Override
            public void onFailure() {
                clearCaches();
            }

            @Override
            public void onGoUser() {
                clearCaches();
            }

            @Override
            public void onNonGoUser() {
                clearCaches();
            }
        };
    }

    /**
     * Deletes each entry directly inside the cache folder and then the folder itself; File.delete
     * removes a directory only when it is empty.
     */
    private Runnable createCacheClearTask() {
        return new Runnable() {
            @Override
            public void run() {
                File[] files = cacheDir.listFiles();

                for (File file : files) {
                    file.delete();
                }

                cacheDir.delete();
            }
        };
    }

    /**
     * Asks the explore service for a configuration and passes its base URL, with the stored log
     * level, to probeEndpoint; a failed fetch is ignored.
     */
    private void loadExploreConfig() {
        apiClient.getExploreService().fetchExplore(new retrofit.Callback<RenvozaExplore>() {
            @Override
            public void success(RenvozaExplore renvozaExplore, retrofit.client.Response response) {
                apiClient.probeEndpoint(renvozaExplore.getBaseUrl(), logLevel);
            }

            @Override
            public void failure(RetrofitError error) {
                // no handling
            }
        });
    }

}
