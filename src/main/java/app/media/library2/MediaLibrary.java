/*
 * Serves paged and searched views of the device's audio tracks, artists, albums and playlists from
 * MediaStore. One shared instance builds four MediaCache objects on construction: tracks first,
 * then per-album and per-artist counts tallied from those tracks, which are handed to the artist
 * and album caches, then playlists. Getters slice a whole cache into a PagedResult through
 * MediaUtils.toPage. Search and lookup methods ask MediaStore for matching ids and map them back
 * to cached entities, and the search methods then sort them by match score against the query.
 * refresh rebuilds every cache when it is given a key other than the stored one.
 */
package app.media.library2;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import app.music.model.AlbumEntity;
import app.music.model.ArtistEntity;
import app.music.model.PagedResult;
import app.music.model.PlaylistEntity;
import app.music.model.TrackEntity;

import app.network.util.LocalProxyFactory;

import http.error.client.NotFoundException;
import http.error.server.InternalServerErrorException;

import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Holds its caches in instance fields. A cache that is null makes the public getters throw
 * InternalServerErrorException, while the private query helpers return an empty list instead.
 */
public class MediaLibrary {
    /**
     * Base content URI for album art. ContentUris.withAppendedId adds the album id to it, so id 42
     * becomes .../audio/albumart/42.
     */
    private static final Uri albumArtUri           = Uri.parse("content://media/external/audio/albumart");
    private static final Uri albumArtUriAlt        = Uri.parse("content://media/external/audio/albumart");
    /**
     * The projection arrays below name the MediaStore columns read for each entity type. The
     * id-only arrays are used when only matching ids are needed, before those ids are mapped to
     * cached entities.
     */
    private static final String[] idColumns         = new String[] {"_id"};
    /**
     * Full column set that every cached TrackEntity is built from. It includes artist_id and
     * album_id, which countReferences reads back.
     */
    private static final String[] trackColumns      = new String[] {"_id", "title", "_data", "duration", "artist", "artist_id", "album", "album_id", "title_key"};
    private static final String[] artistIdColumns   = new String[] {"artist_id"};
    private static final String[] artistColumns     = new String[] {"artist_id", "artist", "artist_key"};
    private static final String[] albumIdColumns   = new String[] {"album_id"};
    private static final String[] albumColumns     = new String[] {"album_id", "album", "artist", "album_key"};
    private static final String[] playlistIdColumns = new String[] {"_id"};
    private static final String[] playlistColumns   = new String[] {"_id", "name", "_data"};
    /**
     * Playlist member rows store the track's id under audio_id rather than _id, so member queries
     * project this column.
     */
    private static final String[] audioIdColumns    = new String[] {"audio_id"};

    // Media cache instances.
    private MediaCache<TrackEntity> tracks;
    private MediaCache<ArtistEntity> artists;
    private MediaCache<AlbumEntity> albums;
    private MediaCache<PlaylistEntity> playlists;

    /**
     * Lazily created singleton. Only the context passed on the first getInstance call is used to
     * build it.
     */
    private static MediaLibrary instance = null;
    private Context context = null;
    /**
     * Value passed to every MediaCache.load call and compared by refresh to decide whether to
     * reload.
     */
    private String key = null;

    /**
     * Clears every field and then calls initialize, which sets context and key and fills all four
     * caches before the instance is returned.
     */
    private MediaLibrary(Context context) {
        tracks = null;
        artists = null;
        albums = null;
        playlists = null;
        this.context = null;
        key = null;

        // The initial key is a local proxy URL built for the "http" scheme on port 1616. A later
        // refresh with this same string does not reload.
        String root = LocalProxyFactory.createProxyUrl(context, "http", 1616);
        initialize(context, root);
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards. Later context
     * arguments are ignored.
     */
    public static MediaLibrary getInstance(Context context) {
        if (instance == null) instance = new MediaLibrary(context);
        return instance;
    }

    /**
     * Replaces the track cache with a new MediaCache, loaded from both the internal and external
     * audio tables and ordered by title_key.
     */
    private void loadTracks(Context context, final String key) {
        // Binds is_music!=0 and duration>5000. MediaStore durations are in milliseconds, so only
        // music rows longer than five seconds are cached.
        String[] selectionArgs = new String[]{ "0", "5000" };
        tracks = new MediaCache<TrackEntity>();
        tracks.load(context,
                TrackEntity.class,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                trackColumns,
                "is_music!=? AND duration>?",
                selectionArgs,
                "title_key ASC",
                null,
                key);
    }

    /**
     * The trackCounts table maps artist id to the number of cached tracks by that artist. The
     * caller must fill it from the track cache before this load runs.
     */
    private void loadArtists(Context context, Hashtable<Long, Integer> trackCounts, String key) {
        artists = new MediaCache<ArtistEntity>();
        artists.load(context,
                ArtistEntity.class,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                artistColumns,
                null,
                null,
                "artist_key ASC",
                trackCounts,
                key);
    }

    private void loadAlbums(Context context, Hashtable<Long, Integer> trackCounts, String key) {
        albums = new MediaCache<AlbumEntity>();
        albums.load(context,
                AlbumEntity.class,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                albumColumns,
                null,
                null,
                "album_key ASC",
                trackCounts,
                key);
    }

    /**
     * Playlists are read only from external storage, so the internal URI argument is null.
     */
    private void loadPlaylists(Context context, String key) {
        playlists = new MediaCache<PlaylistEntity>();
        playlists.load(context,
                PlaylistEntity.class,
                null,
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                playlistColumns,
                null,
                null,
                "name ASC",
                null,
                key);
    }

    @SneakyThrows
    public PagedResult<TrackEntity> getTracks(Integer page, Integer pageSize) {
        if (tracks == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(tracks.getAll(), page, pageSize);
    }

    @SneakyThrows
    public PagedResult<ArtistEntity> getArtists(Integer page, Integer pageSize) {
        if (artists == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(artists.getAll(), page, pageSize);
    }

    @SneakyThrows
    public PagedResult<AlbumEntity> getAlbums(Integer page, Integer pageSize) {
        if (albums == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(albums.getAll(), page, pageSize);
    }

    @SneakyThrows
    public PagedResult<PlaylistEntity> getPlaylists(Integer page, Integer pageSize) {
        if (playlists == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(playlists.getAll(), page, pageSize);
    }

    /**
     * Order matters here. The tracks must be loaded before countReferences, and the counts must
     * exist before the artists and albums are loaded, because both tables are passed into those
     * loads.
     */
    private void initialize(Context context, String key) {
        this.context = context;
        this.key = key;

        // These local tables shadow the cache fields of the same names. They hold counts keyed by
        // id, not entities.
        Hashtable<Long, Integer> albums = new Hashtable<Long, Integer>();
        Hashtable<Long, Integer> artists = new Hashtable<Long, Integer>();

        // Clear reference counters.
        albums.clear();
        artists.clear();

        // Load tracks and count their references per album and artist.
        loadTracks(context, key);
        // Fills both tables from the track cache that was just loaded. If tracks is null, it adds
        // nothing.
        countReferences(albums, artists);

        // Load artists.
        loadArtists(context, artists, key);

        // Load albums.
        loadAlbums(context, albums, key);

        // Load playlists.
        loadPlaylists(context, key);
    }

    /**
     * Tallies how many cached tracks point at each album and each artist id. Tracks with a null id
     * are skipped for that side.
     */
    private void countReferences(Hashtable<Long, Integer> albums, Hashtable<Long, Integer> artists) {
        if (tracks == null) return;

        for (TrackEntity track : tracks.<TrackEntity>getAll()) {
            Long albumId = track.getAlbumId();
            Long artistId = track.getArtistId();

            if (albumId != null) {
                int albumReferences = 1;
                // An id seen for the first time gets 1, and a repeat adds 1. For example, tracks
                // with album ids 7, 7 and 9 leave {7=2, 9=1}.
                if (albums.containsKey(albumId)) albumReferences = albums.get(albumId) + 1;
                albums.put(albumId, albumReferences);
            }

            if (artistId != null) {
                int artistReferences = 1;
                if (artists.containsKey(artistId)) artistReferences = artists.get(artistId) + 1;
                artists.put(artistId, artistReferences);
            }
        }
    }

    @SneakyThrows
    @SuppressWarnings("unchecked")
    public <U> List<U> queryTracks(Context context, String q) {
        // Wraps q in % so that LIKE matches it anywhere in the title, artist or album. The last
        // two arguments keep music rows over 10000 ms, which is a stricter bound than the 5000
        // used when the cache was loaded.
        String[] selectionArgs = new String[]{"%" + q + "%", "%" + q + "%", "%" + q + "%", "0", "10000" };
        List<Long> trackIds = MediaUtils.queryIds(context, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, idColumns, "( title LIKE ? OR artist LIKE ? OR album LIKE ? ) AND is_music!=? AND duration>?", selectionArgs, "title_key ASC");

        // Map ids to entities.
        if (tracks == null) throw new InternalServerErrorException();
        // Ids that MediaStore returns are resolved against the cache. The result is cast unchecked
        // to whatever element type the caller expects.
        return (List<U>)tracks.getAllByIds(trackIds);
    }

    @SneakyThrows
    @SuppressWarnings("unchecked")
    public <U> List<U> queryArtists(Context context, String q) {
        // Same substring pattern as for tracks, but matched against the artist column of the audio
        // media table only.
        String[] selectionArgs = new String[]{"%" + q + "%" };
        List<Long> artistIds = MediaUtils.queryIds(context, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, artistIdColumns, "artist LIKE ?", selectionArgs, "title_key ASC");

        // Map ids to entities.
        if (artists == null) throw new InternalServerErrorException();
        return (List<U>)artists.getAllByIds(artistIds);
    }

    @SneakyThrows
    @SuppressWarnings("unchecked")
    public <U> List<U> queryAlbums(Context context, String q) {
        String[] selectionArgs = new String[]{"%" + q + "%" };
        List<Long> albumIds = MediaUtils.queryIds(context, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, albumIdColumns, "album LIKE ?", selectionArgs, "title_key ASC");

        // Map ids to entities.
        if (albums == null) throw new InternalServerErrorException();
        return (List<U>)albums.getAllByIds(albumIds);
    }

    @SneakyThrows
    @SuppressWarnings("unchecked")
    public <U> List<U> queryPlaylists(Context context, String q) {
        String[] selectionArgs = new String[] { "%" + q + "%" };
        // Only the external playlist table is searched, matching by name.
        List<Long> playlistIds = MediaUtils.queryIds(context, null, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistIdColumns, "name LIKE ?", selectionArgs, "name ASC");

        // Map ids to entities.
        if (playlists == null) throw new InternalServerErrorException();
        return (List<U>)playlists.getAllByIds(playlistIds);
    }

    /**
     * Returns the tracks whose given column equals id, for example artist_id, ordered by the track
     * column. It returns an empty list instead of throwing when the track cache is missing.
     */
    @SuppressWarnings("unchecked")
    private <U> List<U> queryTracksByColumn(Context context, Long id, String column) {
        // Skip if tracks are not available.
        if (tracks == null) return new ArrayList<U>();

        // The id is bound as a string argument, while the column name is concatenated into the
        // selection text itself.
        String[] selectionArgs = new String[]{ String.valueOf(id), "0", "10000" };
        return (List<U>)tracks.queryAll(context,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                idColumns,
                column + "=? AND is_music!=? AND duration>?",
                selectionArgs,
                "track");
    }


    /**
     * Collects album ids from audio rows whose artist_id matches id, then maps them through the
     * album cache.
     */
    @SuppressWarnings("unchecked")
    private <U> List<U> queryArtistAlbums(Context context, Long id) {
        // Skip if artists are not available.
        if (artists == null) return new ArrayList<U>();

        String[] selectionArgs = new String[] { String.valueOf(id) };
        List<Long> paths = MediaUtils.queryIds(
            context,
            MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            albumIdColumns,
            "artist_id LIKE ? ",
            selectionArgs,
            "title_key ASC");

        // Yields an empty list if the album cache is absent, even when MediaStore returned ids.
        if (albums != null) return (List<U>)albums.getAllByIds(paths);
        else return new ArrayList<U>();
    }

    @SuppressWarnings("unchecked")
    private <U> List<U> queryPlaylistTracks(Context context, Long id) {
        if (tracks == null) return new ArrayList<U>();

        // Builds the member table URI of one external playlist. Its rows are read for audio_id
        // with no filter or sort.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        String[] selectionArgs = null;

        return (List<U>)tracks.queryAll(context, null, uri, audioIdColumns, null, selectionArgs, null);
    }

    @SneakyThrows
    public PagedResult<TrackEntity> searchTracks(final String q, Integer page, Integer pageSize) {
        // The cache check runs before querying, so a missing track cache fails fast with
        // InternalServerErrorException.
        if (tracks == null) throw new InternalServerErrorException();

        // Query tracks that match search string.
        List<TrackEntity> results = queryTracks(context, q);

        // Sort results.
        Collections.sort(results, new Comparator<Track>() {
            @Override
            public int compare(Track a, Track b) {
                // The comparator is declared on Track, a supertype that Collections.sort accepts
                // for a list of TrackEntity. The ordering from MediaUtils.compareTracks replaces
                // the title_key order of the query.
                return MediaUtils.compareTracks(a, b, q);
            }
        });

        return MediaUtils.toPage(results, page, pageSize);
    }

    @SneakyThrows
    public PagedResult<ArtistEntity> searchArtists(final String q, Integer page, Integer pageSize) {
        if (artists == null) throw new InternalServerErrorException();

        // Query artists that match search string.
        List<ArtistEntity> results = queryArtists(context, q);

        // Sort results.
        Collections.sort(results, new Comparator<Artist>() {
            @Override
            public int compare(Artist a, Artist b) {
                // Ranks each artist by how its name scores against the query, as computed by
                // MediaUtils.compareMatchScores.
                return MediaUtils.compareMatchScores(a.getArtistName(), b.getArtistName(), q);
            }
        });

        return MediaUtils.toPage(results, page, pageSize);
    }

    @SneakyThrows
    public PagedResult<AlbumEntity> searchAlbums(final String q, Integer page, Integer pageSize) {
        if (albums == null) throw new InternalServerErrorException();

        // Query albums that match search string.
        List<AlbumEntity> results = queryAlbums(context, q);

        // Sort results.
        Collections.sort(results, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                return MediaUtils.compareMatchScores(a.getAlbumName(), b.getAlbumName(), q);
            }
        });

        return MediaUtils.toPage(results, page, pageSize);
    }

    @SneakyThrows
    public PagedResult<PlaylistEntity> searchPlaylists(final String q, Integer page, Integer pageSize) {
        if (playlists == null) throw new InternalServerErrorException();

        // Query playlists that match search string.
        List<PlaylistEntity> results = queryPlaylists(context, q);

        // Sort results.
        Collections.sort(results, new Comparator<Playlist>() {
            @Override
            public int compare(Playlist a, Playlist b) {
                return MediaUtils.compareMatchScores(a.getPlaylistName(), b.getPlaylistName(), q);
            }
        });

        return MediaUtils.toPage(results, page, pageSize);
    }

    /**
     * Unlike the guarded getters, this gives an empty page rather than an error when the track
     * cache is missing, because queryTracksByColumn returns an empty list.
     */
    public PagedResult<TrackEntity> getTracksByArtist(long artistId, Integer page, Integer pageSize) {
        List<TrackEntity> results = queryTracksByColumn(context, artistId, "artist_id");
        return MediaUtils.toPage(results, page, pageSize);
    }

    /**
     * Throws if artists is null. An absent album cache still gives an empty page.
     */
    @SneakyThrows
    public PagedResult<AlbumEntity> getAlbumsByArtist(long artistId, Integer page, Integer pageSize) {
        if (artists == null) throw new InternalServerErrorException();
        List<AlbumEntity> results = queryArtistAlbums(context, artistId);
        return MediaUtils.toPage(results, page, pageSize);
    }

    /**
     * The ids come from MediaQuery.getAlbumTrackIds and are resolved through the track cache.
     */
    public PagedResult<TrackEntity> getAlbumTracks(long albumId, Integer page, Integer pageSize) {
        List<TrackEntity> results = loadAlbumTracks(albumId);
        return MediaUtils.toPage(results, page, pageSize);
    }

    public PagedResult<TrackEntity> getPlaylistTracks(long playlistId, Integer page, Integer pageSize) {
        List<TrackEntity> results = queryPlaylistTracks(context, playlistId);
        return MediaUtils.toPage(results, page, pageSize);
    }

    /**
     * Resolves the given ids against the cache without a MediaStore query, then pages the result.
     */
    @SneakyThrows
    public PagedResult<TrackEntity> getTracksByIds(List<Long> ids, Integer page, Integer pageSize) {
        if (tracks == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(tracks.getAllByIds(ids), page, pageSize);
    }

    @SneakyThrows
    public PagedResult<ArtistEntity> getArtistsByIds(List<Long> ids, Integer page, Integer pageSize) {
        if (artists == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(artists.getAllByIds(ids), page, pageSize);
    }

    @SneakyThrows
    public PagedResult<AlbumEntity> getAlbumsByIds(List<Long> ids, Integer page, Integer pageSize) {
        if (albums == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(albums.getAllByIds(ids), page, pageSize);
    }

    @SneakyThrows
    public PagedResult<PlaylistEntity> getPlaylistsByIds(List<Long> ids, Integer page, Integer pageSize) {
        if (playlists == null) throw new InternalServerErrorException();
        return MediaUtils.toPage(playlists.getAllByIds(ids), page, pageSize);
    }

    /**
     * Throws NotFoundException when the album id is not in the cache. Otherwise it returns the art
     * URI with the album id appended.
     */
    @SneakyThrows
    public Uri getAlbumArtUri(long albumId) {
        // Verify that album exists.
        if (albums == null) throw new InternalServerErrorException();
        AlbumEntity album = albums.get(albumId);
        if (album == null) throw new NotFoundException();

        Uri uri = album.isCached() ? albumArtUri : albumArtUriAlt;
        return ContentUris.withAppendedId(uri, albumId);
    }

    @SneakyThrows
    public Uri getAlbumArtUriForTrack(long trackId) {
        // Verify that track exists.
        TrackEntity track = tracks.get(trackId);
        if (track == null) throw new NotFoundException();

        Uri uri = (track.isStreamable()) ? albumArtUri : albumArtUriAlt;
        // The URI carries the track's album id, not the track id, so all tracks of one album map
        // to the same art URI.
        return ContentUris.withAppendedId(uri, track.getAlbumId());
    }

    @SneakyThrows
    public String getTrackTitle(long trackId) {
        TrackEntity track = tracks.get(trackId);
        if (track == null) throw new NotFoundException();

        return track.getFormat();
    }

    /**
     * Reloads everything through initialize when no key is stored or the new key differs. Passing
     * the current key again is a no-op.
     */
    public void refresh(Context context, String key) {
        if ((this.key == null) || (!this.key.equals(key))) initialize(context, key);
    }

    public List<TrackEntity> loadAlbumTracks(Long albumId) {
        long[] trackIds = MediaQuery.getAlbumTrackIds(context, albumId);
        // Boxes the primitive id array into a List<Long>, the type getAllByIds takes, presized to
        // the array length.
        List<Long> list = new ArrayList<Long>(trackIds.length);
        for (long id : trackIds) list.add(id);

        return tracks.getAllByIds(list);
    }

    /**
     * Returns the first entry that queryArtistAlbums gives for this id, or null when that list is
     * null or empty.
     */
    public Album getAlbum(long albumId) {
        List<AlbumEntity> results = queryArtistAlbums(context, albumId);
        if ((results == null) || (results.isEmpty())) return null;

        return results.get(0);
    }
}
