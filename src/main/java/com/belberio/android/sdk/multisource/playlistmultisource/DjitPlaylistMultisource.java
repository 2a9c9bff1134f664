package com.belberio.android.sdk.multisource.playlistmultisource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitPlaylist;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitTrack;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitTrackBuilder;
import com.belberio.android.sdk.playlistmultisource.library.database.PlaylistSQLiteOpenHelper;
import com.belberio.android.sdk.playlistmultisource.library.database.model.PlaylistItem;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

import music.provider.ImageLoader;
import music.provider.playlist.PlaylistService;
import nl.qbusict.cupboard.CupboardFactory;

/**
 * The playlist multisource (music source 10): the app's own playlists, which hold tracks of any
 * source, stored in SQLite (PlaylistSQLiteOpenHelper). Its tracks are DjitTracks that wrap the
 * track of their origin source; getDjitTrackBuilder().fromDjitTrack gives the origin back.
 */
public class DjitPlaylistMultisource extends ImageLoader implements PlaylistService {

    private PlaylistSQLiteOpenHelper database;
    private final DjitTrackBuilder djitTrackBuilder;

    public DjitPlaylistMultisource(int id) {
        super(id);
        djitTrackBuilder = new DjitTrackBuilder(id);
    }

    public DjitTrackBuilder getDjitTrackBuilder() {
        return djitTrackBuilder;
    }

    @Override
    public void init(Context context) {
        database = new PlaylistSQLiteOpenHelper(context.getApplicationContext());
        isInitialized = true;
    }

    @Override
    public void release() {
        database.close();
    }

    /**
     * Its playlists hold tracks of the restricted sources too (PlaylistAddingManager), so a
     * DjitTrack is not recorded as such; its origin track is checked once rebuilt.
     */
    @Override
    public boolean recordAllowed() {
        return false;
    }

    @Override
    public boolean isSearchAvailable() {
        return false;
    }

    @Override
    public boolean isTrackPresent(Track track) {
        if (!(track instanceof DjitTrack)) {
            return false;
        }
        DjitTrack djitTrack = (DjitTrack) track;
        return database.getPlaylistItem(djitTrack.getPlaylistId(), djitTrack.getItemId()) != null;
    }

    @Override
    public MusicSourceSearchCallback<Playlist> getAllPlaylists(int offset) {
        return toPlaylists(database.getPlaylistsCursor(null, null, null, "playlist_date_created"));
    }

    @Override
    public MusicSourceSearchCallback<Playlist> getPlaylistForId(String playlistId) {
        return toPlaylists(database.getPlaylistCursor(Long.parseLong(playlistId)));
    }

    @Override
    public MusicSourceSearchCallback<Track> getTracksForPlaylist(String playlistId, int offset) {
        MusicSourceSearchCallback<Track> callback = toTracks(database.getPlaylistItemsCursor(null,
                "playlist_id = ?", new String[]{playlistId}, "playlist_item_rank"));
        callback.setRequest(playlistId);
        return callback;
    }

    @Override
    public MusicSourceSearchCallback<Track> getTrackForId(String trackId) {
        return toTracks(database.getPlaylistItemCursor(Long.parseLong(trackId)));
    }

    @Override
    public boolean createPlaylist(String playlistName, List<Track> tracks) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("playlist_number_of_track", 0);
        values.put("playlist_date_created", now);
        values.put("playlist_date_modified", now);
        long rowId = database.putPlaylist(values);
        if (rowId == -1) {
            return false;
        }
        ContentValues idValues = new ContentValues();
        idValues.put("playlist_id", rowId);
        database.updatePlaylist(idValues, "_id = ?", new String[]{String.valueOf(rowId)});
        return addTracksToPlaylist(String.valueOf(rowId), tracks);
    }

    @Override
    public boolean editPlaylistName(String playlistId, String name) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", name);
        values.put("playlist_date_modified", System.currentTimeMillis());
        return database.updatePlaylist(values, Long.parseLong(playlistId)) > 0;
    }

    @Override
    public boolean deletePlaylist(String playlistId) {
        CupboardFactory.cupboard().withDatabase(database.getWritableDatabase())
                .delete(PlaylistItem.class, "playlist_id = ?", playlistId);
        return database.deletePlaylist(Long.parseLong(playlistId)) > 0;
    }

    /**
     * The tracks go at the end of the playlist; a DjitTrack added again keeps its origin track.
     */
    @Override
    public boolean addTracksToPlaylist(String playlistId, List<Track> tracks) {
        long id = Long.parseLong(playlistId);
        long rank = PlaylistSQLiteOpenHelper.queryNumEntries(database.getReadableDatabase(),
                CupboardFactory.cupboard().getTable(PlaylistItem.class), "playlist_id = ?",
                new String[]{playlistId});
        boolean success = true;
        for (Track track : tracks) {
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("playlist_id", id);
            values.put("playlist_item_rank", rank);
            values.put("playlist_item_date_created", now);
            values.put("playlist_item_date_modified", now);
            values.put("origin_source_id", track instanceof DjitTrack
                    ? ((DjitTrack) track).getOriginTrackSourceId() : track.getSourceId());
            values.put("origin_data_type", track instanceof DjitTrack
                    ? ((DjitTrack) track).getOriginTrackDataType() : track.getDataType());
            values.put("origin_class", DjitTrackBuilder.originClass(track));
            values.put("origin_json", DjitTrackBuilder.originJson(track));
            long rowId = database.putPlaylistItem(values);
            if (rowId == -1) {
                success = false;
                continue;
            }
            ContentValues idValues = new ContentValues();
            idValues.put("playlist_item_id", rowId);
            database.updatePlaylistItem(idValues, "_id = ?", new String[]{String.valueOf(rowId)});
            rank++;
        }
        return database.updatePlaylistNumberOfTrack(id) == 1 && success;
    }

    @Override
    public boolean removeFromPlaylist(String playlistId, Track track, int nb) {
        if (!(track instanceof DjitTrack)) {
            return false;
        }
        return database.deletePlaylistItem(Long.parseLong(playlistId), ((DjitTrack) track).getItemId()) == 1;
    }

    @Override
    public void movePlaylistMember(String playlistId, int from, int to) {
        database.movePlaylistItem(Long.parseLong(playlistId), from, to);
    }

    private MusicSourceSearchCallback<Playlist> toPlaylists(Cursor cursor) {
        List<Playlist> playlists = new ArrayList<>();
        try {
            for (com.belberio.android.sdk.playlistmultisource.library.database.model.Playlist playlist
                    : CupboardFactory.cupboard().withCursor(cursor)
                    .list(com.belberio.android.sdk.playlistmultisource.library.database.model.Playlist.class)) {
                playlists.add(new DjitPlaylist(playlist.playlist_id, playlist.playlist_name,
                        (int) playlist.playlist_number_of_track, id));
            }
        } finally {
            cursor.close();
        }
        MusicSourceSearchCallback<Playlist> callback = new MusicSourceSearchCallback<>();
        callback.setResultCode(0);
        callback.setResultList(playlists);
        callback.setTotal(playlists.size());
        return callback;
    }

    private MusicSourceSearchCallback<Track> toTracks(Cursor cursor) {
        List<Track> tracks = new ArrayList<>();
        try {
            for (PlaylistItem item : CupboardFactory.cupboard().withCursor(cursor).list(PlaylistItem.class)) {
                tracks.add(djitTrackBuilder.fromPlaylistItem(item));
            }
        } finally {
            cursor.close();
        }
        MusicSourceSearchCallback<Track> callback = new MusicSourceSearchCallback<>();
        callback.setResultCode(0);
        callback.setResultList(tracks);
        callback.setTotal(tracks.size());
        return callback;
    }

    private static <T> MusicSourceSearchCallback<T> emptyPage() {
        MusicSourceSearchCallback<T> callback = new MusicSourceSearchCallback<>();
        callback.setResultCode(0);
        return callback;
    }

    // It holds playlists and their tracks only: no artists, albums, catalogue nor search.

    @Override
    public MusicSourceSearchCallback<Artist> getArtistForId(String artistId) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Album> getAlbumForId(String albumId) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Artist> getAllArtists(int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Track> getAllTracks(int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Album> getAllAlbums(int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Album> getAlbumForArtist(String artistId, int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Album> getAlbumsFromTrack(String trackId, int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Track> getTracksForAlbum(String albumId, int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Track> getTracksForArtist(String artistId, int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Artist> searchArtists(String query, int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Playlist> searchPlaylists(String query, int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Track> searchTracks(String query, int offset) {
        return emptyPage();
    }

    @Override
    public MusicSourceSearchCallback<Album> searchAlbums(String query, int offset) {
        return emptyPage();
    }
}
