/*
 * Serves the device's MediaStore audio library as a music source, keeping tracks, artists, albums,
 * playlists and genres in memory and answering queries from those caches. A RefreshThread fills
 * the caches under a shared lock in a fixed order: tracks first, then genres, then per-artist and
 * per-album song counts taken from the loaded tracks, which the artist and album loads need. After
 * each stage it tells listeners on the main thread. Queries wrap cache results in
 * MusicSourceSearchCallback objects, and text searches first ask MediaStore for matching ids and
 * then map them through the caches. Playlist edits write through the ContentResolver and then
 * update the playlist cache.
 */
package app.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.media.library.MediaQueries;

import music.provider.ImageLoader;
import music.provider.MusicSourceListener;
import music.provider.playlist.PlaylistService;

import com.belberio.android.sdk.multisource.local.data.LocalAlbum;
import com.belberio.android.sdk.multisource.local.data.LocalArtist;
import com.belberio.android.sdk.multisource.local.data.LocalGenre;
import com.belberio.android.sdk.multisource.local.data.LocalPlaylist;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class LocalSource extends ImageLoader implements PlaylistService {
    /**
     * Projections for MediaStore queries. The id-only arrays feed id searches whose ids are then
     * looked up in the caches, and the wider arrays are the columns each cache loads its objects
     * from.
     */
    private static final String[] idProjection = new String[]{
            "_id"
    };
    private static final String[] trackProjection = new String[]{
            "_id", "title", "_data", "duration", "artist", "artist_id", "album", "album_id", "title_key"
    };
    private static final String[] artistIdProjection = new String[]{
            "artist_id"
    };
    private static final String[] artistProjection = new String[]{
            "artist_id", "artist", "artist_key"
    };
    private static final String[] albumIdProjection = new String[]{
            "album_id"
    };
    private static final String[] albumProjection = new String[]{
            "album_id", "album", "artist", "album_key"
    };
    private static final String[] playlistIdProjection = new String[]{
            "_id"
    };
    private static final String[] playlistProjection = new String[]{
            "_id", "name", "_data", "date_added"
    };
    private static final String[] genreProjection = new String[]{
            "_id", "name"
    };
    /**
     * Tracks supplied at construction, added to the track cache after every reload so they sit
     * beside the MediaStore tracks.
     */
    private final List<LocalTrack> seedTracks;
    /**
     * Null until the first refresh builds them. Later refreshes clear and refill the same cache
     * objects.
     */
    private SortedIdCache<LocalTrack> tracks = null;
    private SortedIdCache<LocalArtist> artists = null;
    private SortedIdCache<LocalAlbum> albums = null;
    private SortedIdCache<LocalPlaylist> playlists = null;
    private List<LocalGenre> genres;
    /**
     * Application context set by init. Every ContentResolver call and refresh load uses it, so
     * init must run before any query or playlist edit.
     */
    Context context = null;
    /**
     * Held by RefreshThread for a whole reload, so two refreshes never interleave their loads.
     */
    final Object lock = new Object();
    /**
     * -1 before any refresh has started, 0 while a refresh is loading, 1 once all stages have
     * finished.
     */
    protected int state = -1;
    /**
     * Bound to the main looper, so listener notifications and refresh callbacks run on the main
     * thread rather than on the refresh thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Copies the seed list into a new ArrayList, so later changes to the caller's list do not
     * reach the caches.
     */
    public LocalSource(List<LocalTrack> preseeds) {
        super(0);
        seedTracks = new ArrayList<LocalTrack>(preseeds);
    }

    @Override
    public void init(Context context) {
        // Fails early because every later resolver call goes through the stored context.
        if (context == null)
            throw new IllegalArgumentException("Context must not be null");

        // Keeps the application context rather than the caller's, so a long-lived source does not
        // hold on to an Activity. Then starts a first load with no callback to report.
        this.context = context.getApplicationContext();
        startRefresh(null, false);
    }

    @Override
    public boolean recordAllowed() {
        return true;
    }

    @Override
    public boolean isTrackPresent(Track track) {
        // Only LocalTrack instances can come from this source, so any other kind is reported
        // absent without a lookup.
        if (!(track instanceof LocalTrack))
            return false;

        return getTrack(((LocalTrack) track).getId()) != null;
    }

    @Override
    public void release() {

    }

    /**
     * See the state field for the meaning of -1, 0 and 1.
     */
    public int getState() {
        return state;
    }

    /**
     * Starts a background reload. When it finishes, the callback is posted to the main thread and
     * receives true, the force flag passed here.
     */
    public void refresh(BooleanCallback callback) {
        startRefresh(callback, true);
    }

    @Override
    public MusicSourceSearchCallback<Track> getAllTracks(int offset) {
        MusicSourceSearchCallback<Track> callback = new MusicSourceSearchCallback<Track>();

        // Always reports result code 0. An unloaded or empty track cache gives an empty list with
        // total 0 rather than an error.
        callback.setResultCode(0);
        if (tracks == null || tracks.isEmpty()) {
            callback.setResultList(new ArrayList<>());
        } else {
            callback.setResultList(getTrackList());
        }
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    /**
     * Falls back to an empty list before the first refresh has built the cache.
     */
    private List<Track> getTrackList() {
        return tracks != null ? tracks.getAll() : new ArrayList<Track>();
    }

    @Override
    public MusicSourceSearchCallback<Artist> getAllArtists(int offset) {
        MusicSourceSearchCallback<Artist> callback = new MusicSourceSearchCallback<>();

        callback.setResultCode(0);
        // Emptiness is checked on the track cache, not the artist cache, so artists are only
        // listed once tracks have loaded. The same check guards the album and playlist listings
        // below.
        if (tracks == null || tracks.isEmpty())
            callback.setResultList(new ArrayList<>());
        else
            callback.setResultList(getArtists());
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    public List<Artist> getArtists()
    {
        // Removes duplicates by data id: if the cache returns two artists with the same data id,
        // only the first is kept.
        return artists != null ? removeDuplicates(artists.getAll()) : new ArrayList<Artist>();
    }
    @Override
    public MusicSourceSearchCallback<Album> getAllAlbums(int offset) {
        MusicSourceSearchCallback<Album> callback = new MusicSourceSearchCallback<Album>();

        callback.setResultCode(0);
        if (tracks == null || tracks.isEmpty())
            callback.setResultList(new ArrayList<>());
        else
            callback.setResultList(getAlbums());
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    public List<Album> getAlbums() {
        return albums != null ? removeDuplicates(albums.getAll()) : new ArrayList<Album>();
    }

    @Override
    public MusicSourceSearchCallback<Playlist> getAllPlaylists(int offset) {
        MusicSourceSearchCallback<Playlist> callback = new MusicSourceSearchCallback<Playlist>();

        callback.setResultCode(0);
        if (tracks == null || tracks.isEmpty())
            callback.setResultList(new ArrayList<>());
        else
            callback.setResultList(getPlaylists());
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    /**
     * Reverses whatever order the playlist cache's getAll returns. That cache is loaded with
     * date_added DESC, so the reversal changes the order from the load query.
     */
    public List<Playlist> getPlaylists() {
        if (playlists != null) {
            List<Playlist> list = playlists.getAll();
            Collections.reverse(list);
            return list;
        }
        return new ArrayList<Playlist>();
    }

    @Override
    public MusicSourceSearchCallback<Track> getTrackForId(String id) {
        MusicSourceSearchCallback<Track> callback = new MusicSourceSearchCallback<Track>();

        callback.setResultCode(0);
        List<Track> trackList = new ArrayList<Track>();
        if (tracks != null && !tracks.isEmpty()) {
            // Long.parseLong throws NumberFormatException for a non-numeric id. The list holds
            // exactly the cache's answer for that id.
            trackList.add(getTrack(Long.parseLong(id)));
        }

        callback.setResultList(trackList);
        callback.setTotal(callback.getResultList().size());
        return callback;
    }

    /**
     * Direct cache lookup by MediaStore audio id. Callers check that the track cache exists before
     * calling it.
     */
    private Track getTrack(long id) {
        return tracks.get(id);
    }

    @Override
    public MusicSourceSearchCallback<Track> getTracksForAlbum(String albumId, int offset) {
        MusicSourceSearchCallback<Track> callback = new MusicSourceSearchCallback<Track>();

        // The album id is echoed back as the request, so a listener can match the answer to its
        // query.
        callback.setRequest(albumId);
        callback.setResultCode(0);
        if (tracks == null || tracks.isEmpty())
            callback.setResultList(new ArrayList<Track>());
        else
            callback.setResultList(getTracksForAlbumId(Long.parseLong(albumId)));
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Artist> getArtistForId(String id) {
        MusicSourceSearchCallback<Artist> callback = new MusicSourceSearchCallback<Artist>();

        callback.setResultCode(0);
        List<Artist> artistList = new ArrayList<Artist>();
        if (tracks != null && !tracks.isEmpty()) {
            artistList.add(getArtist(Long.parseLong(id)));
        }

        callback.setResultList(artistList);
        callback.setTotal(callback.getResultList().size());
        return callback;
    }

    /**
     * Returns null before the first refresh instead of touching a missing cache, as getAlbum and
     * getPlaylist do too.
     */
    private LocalArtist getArtist(long id) {
        return artists != null ? artists.get(id) : null;
    }

    @Override
    public MusicSourceSearchCallback<Album> getAlbumForId(String id) {
        MusicSourceSearchCallback<Album> callback = new MusicSourceSearchCallback<Album>();

        callback.setResultCode(0);

        List<Album> albumList = new ArrayList<Album>();
        if (tracks != null && !tracks.isEmpty()) {
            albumList.add(getAlbum(Long.parseLong(id)));
        }

        callback.setResultList(albumList);
        callback.setTotal(callback.getResultList().size());
        return callback;    }

    private LocalAlbum getAlbum(long id) {
        return albums != null ? albums.get(id) : null;
    }

    @Override
    public MusicSourceSearchCallback<Playlist> getPlaylistForId(String id) {
        MusicSourceSearchCallback<Playlist> callback = new MusicSourceSearchCallback<Playlist>();

        callback.setResultCode(0);
        List<Playlist> playlistList = new ArrayList<Playlist>();
        if (tracks != null && !tracks.isEmpty()) {
            playlistList.add(getPlaylist(Long.parseLong(id)));
        }

        callback.setResultList(playlistList);
        callback.setTotal(callback.getResultList().size());
        return callback;
    }

    private Playlist getPlaylist(long id) {
        return playlists != null ? playlists.get(id) : null;
    }

    @Override
    public MusicSourceSearchCallback<Track> getTracksForPlaylist(String id, int offset) {
        MusicSourceSearchCallback<Track> callback = new MusicSourceSearchCallback<Track>();

        callback.setRequest(id);
        callback.setResultCode(0);
        if (tracks == null || tracks.isEmpty())
            callback.setResultList(new ArrayList<Track>());
        else
            callback.setResultList(getTracksForPlaylistId(Long.parseLong(id)));
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Track> getTracksForArtist(String artistId, int offset) {
        MusicSourceSearchCallback<Track> callback = new MusicSourceSearchCallback<Track>();

        callback.setRequest(artistId);
        callback.setResultCode(0);
        if (tracks == null || tracks.isEmpty())
            callback.setResultList(new ArrayList<Track>());
        else
            callback.setResultList(getTracksForArtistId(Long.parseLong(artistId)));
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Album> getAlbumForArtist(String artistId, int offset) {
        MusicSourceSearchCallback<Album> callback = new MusicSourceSearchCallback<Album>();

        callback.setRequest(artistId);
        callback.setResultCode(0);
        if (tracks == null || tracks.isEmpty())
            callback.setResultList(new ArrayList<Album>());
        else
            callback.setResultList(getArtistAlbums(Long.parseLong(artistId)));
        callback.setTotal(callback.getResultList().size());

        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Album> getAlbumsFromTrack(String s, int offset) {
        return null;
    }

    @Override
    public MusicSourceSearchCallback<Track> searchTracks(String query, int offset) {
        MusicSourceSearchCallback<Track> callback = new MusicSourceSearchCallback<Track>();

        callback.setRequest(query);
        // Unlike the listing methods, searches do not check that the track cache is loaded. find
        // methods fall back to empty lists when their cache is missing, and the non-null check
        // leaves the result list unset otherwise.
        List<Track> foundTracks = findTracks(query);
        if (foundTracks != null) {
            callback.setResultList(foundTracks);
            callback.setTotal(foundTracks.size());
        }
        callback.setResultCode(0);

        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Album> searchAlbums(String query, int offset) {
        MusicSourceSearchCallback<Album> callback = new MusicSourceSearchCallback<Album>();

        callback.setRequest(query);
        List<Album> foundAlbums = findAlbums(query);
        if (foundAlbums != null){
            callback.setResultList(foundAlbums);
            callback.setTotal(foundAlbums.size());
        }
        callback.setResultCode(0);
        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Playlist> searchPlaylists(String query, int offset) {
        MusicSourceSearchCallback<Playlist> callback = new MusicSourceSearchCallback<Playlist>();

        callback.setRequest(query);
        List<Playlist> foundPlaylist = findPlaylists(query);
        if (foundPlaylist != null){
            callback.setResultList(foundPlaylist);
            callback.setTotal(foundPlaylist.size());
        }
        callback.setResultCode(0);
        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Artist> searchArtists(String query, int offset) {
        MusicSourceSearchCallback<Artist> callback = new MusicSourceSearchCallback<Artist>();

        callback.setRequest(query);
        List<Artist> foundArtists = findArtists(query);
        if (foundArtists != null) {
            callback.setResultList(foundArtists);
            callback.setTotal(foundArtists.size());
        }
        callback.setResultCode(0);
        return callback;
    }

    @Override
    public boolean createPlaylist(String playlistName, List<Track> tracks) {
        // An empty name is rejected before any track id is parsed or any row is written.
        if (TextUtils.isEmpty(playlistName)) {
            throw new IllegalArgumentException("Playlist name must not be empty.");
        }

        // Track data ids are parsed up front, so a non-numeric id throws before the playlist row
        // is inserted.
        List<Long> trackIds = new ArrayList<Long>();
        for (Track track : tracks) {
            trackIds.add(Long.parseLong(track.getDataId()));
        }

        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues(1);
        Uri uri = createPlaylist(playlistName);

        if (uri != null) {
            // Reads the new row back through the returned URI so the cached LocalPlaylist gets the
            // id and columns the provider assigned.
            Cursor playlistCursor = resolver.query(uri, playlistProjection, null, null, null);
            if (playlistCursor != null && playlistCursor.moveToFirst()){
                LocalPlaylist playlist = new LocalPlaylist();
                playlist.loadFrom(playlistCursor, true);
                playlistCursor.close();
                // The playlist joins the cache before its members are written. Members start at
                // play_order 1 because the playlist is new, and the bulk insert count is not
                // checked here.
                playlists.add(playlist);
                addMembersToPlaylist(resolver, playlist.getId(), trackIds, 1);
                return true;
            }
        }
        // Reached when the insert returned no URI or the new row could not be read back.
        return false;
    }

    @Override
    public boolean addTracksToPlaylist(String playlistId, List<Track> tracks) {
        ContentResolver resolver = context.getContentResolver();
        Uri playListMemberUri = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", Long.parseLong(playlistId));

        // Finds the highest existing play_order: members are sorted descending, so the first row
        // holds it. With no members, idcol stays 0 and new tracks start at 1.
        int idcol = 0;
        Cursor cursor = resolver.query(playListMemberUri, new String[]{
                "_id", "play_order",
        }, null, null, "play_order DESC");
        if (cursor != null && cursor.moveToFirst()) {
            idcol = cursor.getInt(cursor.getColumnIndex("play_order"));
            cursor.close();
        }

        List<Long> trackIds = new ArrayList<Long>();
        for (Track track : tracks) {
            trackIds.add(Long.parseLong(track.getDataId()));
        }

        // New members continue after the highest position. For example, if the highest play_order
        // is 7, three tracks get 8, 9 and 10. It succeeds only if the provider reports inserting
        // one row per track.
        return addMembersToPlaylist(resolver, Long.parseLong(playlistId), trackIds, idcol + 1) == trackIds.size();
    }

    @Override
    public boolean removeFromPlaylist(String playlistId, Track track, int position) {
        ContentResolver resolver = context.getContentResolver();

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", Long.parseLong(playlistId));

        // Deletes by audio id, so every entry of that track in the playlist is removed, not just
        // one entry.
        int rows = resolver.delete(uri, "audio_id = " + Long.parseLong(track.getDataId()), null);
        return rows > 0;
    }

    @Override
    public void movePlaylistMember(String playlistId, int fromPos, int toPos) {
        ContentResolver resolver = context.getContentResolver();

        // Reordering is left to MediaStore's moveItem, and the playlist cache is not touched.
        MediaStore.Audio.Playlists.Members.moveItem(resolver, Long.parseLong(playlistId), fromPos, toPos);
    }

    @Override
    public boolean deletePlaylist(String playlistId) {
        ContentResolver resolver = context.getContentResolver();

        // Targets the single playlist row by appending its id to the playlists URI. The cache
        // entry is dropped only if the provider reports a deleted row.
        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Playlists.getContentUri("external"), String.valueOf(playlistId));
        int rows = resolver.delete(uri, null, null);
        if (rows > 0) {
            playlists.removeId(Long.parseLong(playlistId));
            return true;
        }
        return false;
    }

    /**
     * Inserts a bare playlist row named playlistName, with date_added set to the current time in
     * milliseconds. Returns the new row's URI, or null if the insert fails, and does not touch the
     * cache.
     */
    public Uri createPlaylist(String playlistName) {
        if (TextUtils.isEmpty(playlistName)) {
            throw new IllegalArgumentException("Playlist name must not be empty.");
        }
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues(1);

        values.put("name", playlistName);
        values.put("date_added", System.currentTimeMillis());

        Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);

        return uri;
    }
    @Override
    public boolean editPlaylistName(String playlistId, String playlistName) {
        if (TextUtils.isEmpty(playlistName)) {
            throw new IllegalArgumentException("New playlist name must not be null.");
        }

        ContentValues values = new ContentValues(1);
        values.put("name", playlistName);

        ContentResolver resolver = context.getContentResolver();
        // Updates by _id on the whole playlists table. The cached playlist is renamed only after
        // the provider confirms at least one changed row.
        int rows = resolver.update(
                MediaStore.Audio.Playlists.getContentUri("external"), values, "_id = " + playlistId, null);

        if (rows > 0) {
            LocalPlaylist playlist = playlists.get(Long.parseLong(playlistId));
            playlist.setName(playlistName);
            return true;
        }
        return false;
    }

    /**
     * Builds one values row per track, with play_order counting up from startIdx. For example,
     * startIdx 1 and ids [30, 31, 32] give orders 1, 2, 3. All rows go in one bulkInsert, and it
     * returns the provider's count of inserted rows.
     */
    private int addMembersToPlaylist(ContentResolver resolver, long playlistId, List<Long> trackId, int startIdx) {
        int len = trackId.size();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        ContentValues[] valueList = new ContentValues[len];
        for (int i = 0; i < len; i++) {
            ContentValues values = new ContentValues(2);
            values.put("audio_id", trackId.get(i));
            values.put("play_order", startIdx + i);
            valueList[i] = values;
        }
        return resolver.bulkInsert(uri, valueList);
    }

    /**
     * Each call starts a new thread. The shared lock makes overlapping refreshes wait for each
     * other instead of running at the same time.
     */
    private void startRefresh(BooleanCallback c, boolean sendCb) {
        new RefreshThread(this, c, sendCb).start();
    }

    public List<Track> getTracksForArtistId(Long artist) {
        return queryTracks(context, artist, "artist_id");
    }

    /**
     * Reuses the track cache's filter: the column must equal the id, is_music must not be 0, and
     * duration must exceed 5000 ms. For example, artist 42 binds "42", "0", "5000". Results are
     * ordered by the track column.
     */
    private <U> List<U> queryTracks(Context c, Long id, String column) {
        if (tracks == null)
            return new ArrayList<U>();
        String[] selectionArgs = new String[]{
                String.valueOf(id), "0", "5000"
        };

        return tracks.queryList(c, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, idProjection,
                column + "=? AND is_music!=? AND duration>?", selectionArgs, "track");
    }

    public List<Track> getPlaylistMemberTracks(Long id) {
        if (tracks == null)
            return new ArrayList<Track>();
        // Gets the audio ids in the playlist from MediaQueries, then boxes them so the track cache
        // can look them up in that order.
        long[] ids = MediaQueries.getPlaylistAudioIds(context, id);
        List<Long> list = new ArrayList<>(ids.length);
        for (long t : ids) {
            list.add(t);
        }
        return tracks.getAllFor(list);
    }
    public List<Track> getTracksForPlaylistId(Long id) {
        return getPlaylistMemberTracks(id);
    }
    public List<Track> getTracksForAlbumId(Long albumId) {
        // Has no null check on the track cache, unlike getPlaylistMemberTracks, so it relies on
        // the guard in getTracksForAlbum.
        long[] ids = MediaQueries.getAlbumAudioIds(context, albumId);
        List<Long> list = new ArrayList<>(ids.length);
        for (long t : ids) {
            list.add(t);
        }

        return tracks.getAllFor(list);
    }
    public List<Track> findTracks(final String query) {
        // The same %query% pattern is bound to title, artist and album. For example, "love"
        // matches any of the three containing it. The last two arguments apply the same is_music
        // and 5000 ms limits as the track cache.
        String[] selectionArgs = new String[]{
                "%" + query + "%", "%" + query + "%", "%" + query + "%", "0", "5000"
        };

        List<Long> ids = LibraryUtils.queryIds(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, idProjection,
                "( title LIKE ? OR artist LIKE ? OR album LIKE ? ) AND is_music!=? AND duration>?", selectionArgs, "title_key ASC");

        List<Track> list = tracks != null ? tracks.getAllFor(ids) : new ArrayList<Track>();
        // The SQL title order is replaced by LibraryUtils.compareTracks ranking against the query.
        Collections.sort(list, new Comparator<Track>() {
            @Override
            public int compare(Track track, Track track2) {
                return LibraryUtils.compareTracks(track, track2, query);
            }
        });
        return list;
    }

    public List<Artist> findArtists(final String query) {
        String[] selectionArgs = new String[1];
        selectionArgs[0] = "%" + query + "%";

        // Reads artist_id from media rows, so an artist matching the query yields one id per
        // matching track.
        List<Long> ids = LibraryUtils.queryIds(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, artistIdProjection,
                "artist LIKE ?", selectionArgs, "title_key ASC");

        List<Artist> list = artists != null ? artists.getAllFor(ids) : new ArrayList<Artist>();
        Collections.sort(list, new Comparator<Artist>() {
            @Override
            public int compare(Artist lhs, Artist rhs) {
                return LibraryUtils.compareScore(lhs.getArtistName(), rhs.getArtistName(), query);
            }
        });
        return list;
    }

    public List<Playlist> findPlaylists(final String query) {
        String[] selectionArgs = new String[1];
        selectionArgs[0] = "%" + query + "%";

        List<Long> ids = LibraryUtils.queryIds(context,
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistIdProjection,
                "name LIKE ?", selectionArgs, "name ASC");

        // Playlist names are matched in the playlists table, not the media table, and ranked by
        // compareScore on the name.
        List<Playlist> list = playlists != null ? playlists.getAllFor(ids) : new ArrayList<Playlist>();
        Collections.sort(list, new Comparator<Playlist>() {
            @Override
            public int compare(Playlist lhs, Playlist rhs) {
                return LibraryUtils.compareScore(lhs.getPlaylistName(), rhs.getPlaylistName(), query);
            }
        });
        return list;
    }

    public List<Album> getArtistAlbums(Long artistId) {
        if (tracks == null)
            return new ArrayList<Album>();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(artistId);

        // One album id comes back per track by this artist. The cache then resolves those ids to
        // album objects.
        List<Long> ids = LibraryUtils.queryIds(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, albumIdProjection,
                "artist_id LIKE ? ", selectionArgs, "title_key ASC");

        return albums != null ? albums.getAllFor(ids) : new ArrayList<Album>();
    }


    public List<Album> findAlbums(final String query) {
        String[] selectionArgs = new String[1];
        selectionArgs[0] = "%" + query + "%";

        List<Long> ids = LibraryUtils.queryIds(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, albumIdProjection,
                "album LIKE ?", selectionArgs, "title_key ASC");

        List<Album> list = albums != null ? albums.getAllFor(ids) : new ArrayList<Album>();
        Collections.sort(list, new Comparator<Album>() {
            @Override
            public int compare(Album lhs, Album rhs) {
                return LibraryUtils.compareScore(lhs.getAlbumName(), rhs.getAlbumName(), query);
            }
        });
        return list;
    }

    /**
     * Album rows come from the media table, one per track, sorted by album_key. The song-count map
     * from countAlbumsAndArtists goes to the cache with them, so counting must run first.
     */
    private void loadAlbums(Context c, Hashtable<Long, Integer> albumSongCountMap) {
        if (albums == null)
            albums = new SortedIdCache<>();
        else
            albums.clear();

        albums.loadFromUri(c, LocalAlbum.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, albumProjection, null, null,
                "album_key ASC", albumSongCountMap);
    }
    /**
     * Same scheme as loadAlbums, keyed by artist_id and given the per-artist song counts.
     */
    final void loadArtists(Context c, Hashtable<Long, Integer> artistSongCountMap) {
        if (artists == null)
            artists = new SortedIdCache<>();
        else
            artists.clear();

        artists.loadFromUri(c, LocalArtist.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, artistProjection, null, null,
                "artist_key ASC", artistSongCountMap);
    }

    private void loadTracks(Context c) {
        String[] selectionArgs = new String[]{
                "0", "5000"
        };

        if (tracks == null)
            tracks = new SortedIdCache<>();
        else
            tracks.clear();

        // Only tracks longer than 5000 ms that are flagged as music are loaded, the limit that
        // findTracks and queryTracks use too.
        tracks.loadFromUri(c, LocalTrack.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackProjection,
                "is_music!=? AND duration>?", selectionArgs, "title_key ASC", null);
        // Seeds are added after the MediaStore load, so every reload keeps them in the cache.
        tracks.addAll(seedTracks);
    }

    private void loadGenres(Context c) {
        if (genres == null)
            genres = new ArrayList<>();
        else
            genres.clear();
        // Without storage read permission, the query throws SecurityException. It is logged, and
        // genres stays empty because it was cleared above.
        try {
            Cursor cursor = c.getContentResolver()
                    .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genreProjection,
                            null, null, "name");

            if (cursor != null){
                while (cursor.moveToNext()){
                    LocalGenre genre = new LocalGenre(cursor);
                    genres.add(genre);
                }
                cursor.close();
            }
        } catch (SecurityException exception) {
            Log.e("LocalSource", "initGenres() permission denial, requires android.permission.READ_EXTERNAL_STORAGE", exception);
        }
    }

    /**
     * Loads playlists newest first. No count map is passed.
     */
    private void loadPlaylists(Context c) {
        if (playlists == null)
            playlists = new SortedIdCache<>();
        else
            playlists.clear();

        playlists.loadFromUri(c, LocalPlaylist.class, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistProjection, null, null,
                "date_added DESC", null);
    }

    /**
     * Tallies songs per album and per artist from the loaded track cache. For example, three
     * tracks with album id 12 leave 12 mapped to 3. Tracks with a null album or artist id are left
     * out of that map.
     */
    private void countAlbumsAndArtists(Hashtable<Long, Integer> artistCountMap, Hashtable<Long, Integer> albumCountMap) {
        if (tracks == null)
            return;

        for (LocalTrack track : tracks.<LocalTrack>getAll()) {
            Long albumId = track.getAlbumId();
            Long artistId = track.getArtistId();

            if (albumId != null) {
                int songCount = 0;

                if (albumCountMap.containsKey(albumId))
                    songCount = albumCountMap.get(albumId);
                albumCountMap.put(albumId, songCount + 1);
            }

            if (artistId != null) {
                int songCount = 0;

                if (artistCountMap.containsKey(artistId))
                    songCount = artistCountMap.get(artistId);
                artistCountMap.put(artistId, songCount + 1);
            }
        }
    }

    /**
     * Keeps the first item for each data id and keeps the input order. For example, data ids "4",
     * "4", "9" give two items, "4" then "9".
     */
    private static <T extends Data> List<T> removeDuplicates(List<T> inputList) {
        List<T> outputList = new ArrayList<T>();
        Set<String> dataIds = new HashSet<>();
        for (T item : inputList) {
            String dataId = item.getDataId();

            if (dataIds.contains(dataId))
                continue;

            outputList.add(item);
            dataIds.add(dataId);
        }
        return outputList;
    }

    // flag: 0 tracks, 1 artists, 2 albums, 3 playlists
    private void notifyListeners(final int flag) {
        // Posts one runnable per registered listener. Each runnable reads the cache when it runs
        // on the main thread, not when it is posted, so it sees whatever the cache holds at that
        // moment.
        for(final MusicSourceListener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (flag) {
                        case 0: {
                            MusicSourceSearchCallback<Track> result = new MusicSourceSearchCallback<Track>();

                            result.setResultList(getTrackList());

                            listener.onGetAllTracksFinished(result);
                            break;
                        }
                        case 1: {
                            MusicSourceSearchCallback<Artist> result = new MusicSourceSearchCallback<Artist>();

                            result.setResultList(getArtists());

                            listener.onArtistsLoaded(result);
                            break;
                        }
                        case 2: {
                            MusicSourceSearchCallback<Album> result = new MusicSourceSearchCallback<Album>();

                            result.setResultList(getAlbums());

                            listener.onAlbumsLoaded(result);
                            break;
                        }
                        case 3: {
                            MusicSourceSearchCallback<Playlist> result = new MusicSourceSearchCallback<Playlist>();

                            result.setResultList(getPlaylists());

                            listener.onGetAllPlaylistsFinished(result);
                            break;
                        }
                    }
                }
            });
        }
    }

    public String getAlbumCover(long artistId) {
        List<Album> albums = getArtistAlbums(artistId);

        if (albums == null || albums.isEmpty())
            return null;

        Album album = albums.get(0);
        return album.getCover(0, 0);
    }

    /**
     * Runs one full reload. The force flag is only handed back to the callback.
     */
    private class RefreshThread extends Thread {
        final LocalSource source;
        final BooleanCallback callback;
        final boolean force;

        RefreshThread(LocalSource source, BooleanCallback c, boolean force) {
            this.source = source;
            this.callback = c;
            this.force = force;
        }

        public void run() {
            // Holding the lock for the whole sequence keeps a second refresh from clearing caches
            // while this one is still filling them.
            synchronized (source.lock) {
                source.state = 0;
                Hashtable<Long, Integer> albumSongCountMap = new Hashtable<Long, Integer>();
                Hashtable<Long, Integer> artistSongCountMap = new Hashtable<Long, Integer>();

                // Tracks must load before the counts and before listeners hear about stage 0.
                // Artists and albums are only loaded after countAlbumsAndArtists has filled their
                // maps.
                source.loadTracks(source.context);
                source.notifyListeners(0);
                source.loadGenres(source.context);
                source.countAlbumsAndArtists(artistSongCountMap, albumSongCountMap);
                source.loadArtists(source.context, artistSongCountMap);
                source.notifyListeners(1);
                source.loadAlbums(source.context, albumSongCountMap);
                source.notifyListeners(2);
                source.loadPlaylists(source.context);
                source.notifyListeners(3);
                source.state = 1;

                // Only refresh supplies a callback. The first load started by init posts nothing
                // here.
                if (callback != null){
                    source.handler.post(new RefreshCallback(this));
                }
            }
        }

        /**
         * Delivers the refresh result on the main thread by passing the thread's force flag to the
         * callback.
         */
        private class RefreshCallback implements Runnable {
            final RefreshThread thread;

            RefreshCallback(RefreshThread thread) {
                this.thread = thread;
            }

            public void run() {
                thread.callback.onResult(thread.force);
            }
        }
    }
}
