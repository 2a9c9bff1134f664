package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for Android's media provider (MediaStore, authority "media"), a host service that
 * Robolectric lacks. Audio files, playlists (with their members) and genres live in an SQLite
 * database; scanFolder fills it from a folder of audio files, reading their tags with
 * jaudiotagger, as the device's media scanner fills it from storage. It answers the queries,
 * inserts, updates, deletes and playlist moves of MediaStore's external audio URIs. Registered by
 * the start command and by tests (Robolectric.setupContentProvider(MediaProvider.class, "media")).
 */
public class MediaProvider extends ContentProvider {
    private static final String[] AUDIO_EXTENSIONS = {"mp3", "wav", "m4a", "flac", "ogg", "aif", "aiff", "wma"};

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int PLAYLISTS = 3;
    private static final int PLAYLIST_ID = 4;
    private static final int MEMBERS = 5;
    private static final int MEMBER_ID = 6;
    private static final int GENRES = 7;
    private static final int GENRE_ID = 8;
    private static final int GENRE_MEMBERS = 9;
    /** The internal volume holds the system's sounds, none of which is music here. */
    private static final int INTERNAL_AUDIO = 10;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        matcher.addURI("media", "external/audio/media", AUDIO);
        matcher.addURI("media", "external/audio/media/#", AUDIO_ID);
        matcher.addURI("media", "external/audio/playlists", PLAYLISTS);
        matcher.addURI("media", "external/audio/playlists/#", PLAYLIST_ID);
        matcher.addURI("media", "external/audio/playlists/#/members", MEMBERS);
        matcher.addURI("media", "external/audio/playlists/#/members/#", MEMBER_ID);
        matcher.addURI("media", "external/audio/genres", GENRES);
        matcher.addURI("media", "external/audio/genres/#", GENRE_ID);
        matcher.addURI("media", "external/audio/genres/#/members", GENRE_MEMBERS);
        matcher.addURI("media", "internal/audio/media", INTERNAL_AUDIO);
        helper = new SQLiteOpenHelper(getContext(), "media-provider.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
                        + " album TEXT, album_id INTEGER, album_key TEXT, duration INTEGER, track INTEGER,"
                        + " is_music INTEGER, mime_type TEXT, date_added INTEGER)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " _data TEXT, date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE genre_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " genre_id INTEGER, audio_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Adds every audio file of folder (and its sub-folders) that is not in the store yet; returns
     * how many were added.
     */
    public int scanFolder(File folder) {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.WARNING);
        List<File> files = new ArrayList<>();
        collectAudioFiles(folder, files);
        int added = 0;
        for (File file : files) {
            if (scanFile(file) != null) {
                added++;
            }
        }
        if (added > 0) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://media/external/audio/media"), null);
        }
        return added;
    }

    private static void collectAudioFiles(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.US);
            String extension = name.substring(name.lastIndexOf('.') + 1);
            if (child.isDirectory()) {
                collectAudioFiles(child, files);
            } else if (Arrays.asList(AUDIO_EXTENSIONS).contains(extension)) {
                files.add(child);
            }
        }
    }

    private Uri scanFile(File file) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String path = file.getAbsolutePath();
        if (idOf(db, "audio", "_data", path) != null) {
            return null;
        }
        String fileName = file.getName();
        String title = fileName.substring(0, fileName.lastIndexOf('.') > 0 ? fileName.lastIndexOf('.') : fileName.length());
        String artist = null;
        String album = null;
        String genre = null;
        int track = 0;
        long durationMs = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            durationMs = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = orDefault(tag.getFirst(FieldKey.TITLE), title);
                artist = orDefault(tag.getFirst(FieldKey.ARTIST), null);
                album = orDefault(tag.getFirst(FieldKey.ALBUM), null);
                genre = orDefault(tag.getFirst(FieldKey.GENRE), null);
                try {
                    track = Integer.parseInt(tag.getFirst(FieldKey.TRACK).trim());
                } catch (RuntimeException notANumber) {
                    track = 0;
                }
            }
        } catch (Exception unreadable) {
            // Like the media scanner, a file whose audio can't be read is still listed, with its
            // file name as title and no duration.
        }
        artist = artist != null ? artist : "<unknown>";
        album = album != null ? album : folderName(file);

        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", title);
        values.put("title_key", key(title));
        values.put("artist", artist);
        values.put("artist_id", groupId(db, "artist", artist));
        values.put("artist_key", key(artist));
        values.put("album", album);
        values.put("album_id", groupId(db, "album", album));
        values.put("album_key", key(album));
        values.put("duration", durationMs);
        values.put("track", track);
        values.put("is_music", 1);
        values.put("mime_type", "audio/" + fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        values.put("date_added", file.lastModified() / 1000);
        long audioId = db.insert("audio", null, values);
        if (genre != null) {
            Long genreId = idOf(db, "genres", "name", genre);
            if (genreId == null) {
                ContentValues genreValues = new ContentValues();
                genreValues.put("name", genre);
                genreId = db.insert("genres", null, genreValues);
            }
            ContentValues member = new ContentValues();
            member.put("genre_id", genreId);
            member.put("audio_id", audioId);
            db.insert("genre_members", null, member);
        }
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/media"), audioId);
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    private static String folderName(File file) {
        File parent = file.getParentFile();
        return parent != null ? parent.getName() : "<unknown>";
    }

    private static String key(String name) {
        return name == null ? null : name.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The id shared by the rows of one artist or album: the one already given to that name, else
     * a new one.
     */
    private static long groupId(SQLiteDatabase db, String column, String name) {
        try (Cursor cursor = db.query("audio", new String[]{column + "_id"}, column + "=?",
                new String[]{name}, null, null, null, "1")) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        try (Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private static Long idOf(SQLiteDatabase db, String table, String column, String value) {
        try (Cursor cursor = db.query(table, new String[]{"_id"}, column + "=?", new String[]{value},
                null, null, null, "1")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String limit = uri.getQueryParameter("limit");
        String table;
        Where where = new Where(selection, selectionArgs);
        switch (matcher.match(uri)) {
            case AUDIO:
                table = "audio";
                break;
            case INTERNAL_AUDIO:
                table = "audio";
                where.and("0=?", "1");
                break;
            case AUDIO_ID:
                table = "audio";
                where.and("_id=?", uri.getLastPathSegment());
                break;
            case PLAYLISTS:
                table = "playlists";
                break;
            case PLAYLIST_ID:
                table = "playlists";
                where.and("_id=?", uri.getLastPathSegment());
                break;
            case MEMBERS:
                table = "playlist_members";
                where.and("playlist_id=?", uri.getPathSegments().get(3));
                break;
            case GENRES:
                table = "genres";
                break;
            case GENRE_ID:
                table = "genres";
                where.and("_id=?", uri.getLastPathSegment());
                break;
            case GENRE_MEMBERS:
                table = "audio";
                where.and("_id IN (SELECT audio_id FROM genre_members WHERE genre_id=?)", uri.getPathSegments().get(3));
                break;
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri);
        }
        Cursor cursor = db.query(table, projection, where.selection, where.args(), null, null, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        switch (matcher.match(uri)) {
            case PLAYLISTS:
                ContentValues playlist = new ContentValues(values);
                if (!playlist.containsKey("date_added")) {
                    playlist.put("date_added", System.currentTimeMillis() / 1000);
                }
                id = db.insert("playlists", null, playlist);
                break;
            case MEMBERS:
                ContentValues member = new ContentValues(values);
                member.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                id = db.insert("playlist_members", null, member);
                break;
            case AUDIO:
                id = db.insert("audio", null, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri);
        }
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Where where = new Where(selection, selectionArgs);
        int rows;
        switch (matcher.match(uri)) {
            case PLAYLISTS:
                rows = db.update("playlists", values, where.selection, where.args());
                break;
            case PLAYLIST_ID:
                where.and("_id=?", uri.getLastPathSegment());
                rows = db.update("playlists", values, where.selection, where.args());
                break;
            case MEMBER_ID:
                if ("true".equals(uri.getQueryParameter("move"))) {
                    rows = move(db, Long.parseLong(uri.getPathSegments().get(3)),
                            Integer.parseInt(uri.getLastPathSegment()), values.getAsInteger("play_order"));
                } else {
                    where.and("_id=?", uri.getLastPathSegment());
                    rows = db.update("playlist_members", values, where.selection, where.args());
                }
                break;
            case AUDIO:
                rows = db.update("audio", values, where.selection, where.args());
                break;
            case AUDIO_ID:
                where.and("_id=?", uri.getLastPathSegment());
                rows = db.update("audio", values, where.selection, where.args());
                break;
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri);
        }
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    /**
     * MediaStore.Audio.Playlists.Members.moveItem: the member at position from (0 based, in play
     * order) goes to position to; the members are then numbered again in that order.
     */
    private static int move(SQLiteDatabase db, long playlistId, int from, int to) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query("playlist_members", new String[]{"_id"}, "playlist_id=?",
                new String[]{String.valueOf(playlistId)}, null, null, "play_order, _id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        if (from < 0 || from >= ids.size() || to < 0 || to >= ids.size()) {
            return 0;
        }
        ids.add(to, ids.remove(from));
        for (int i = 0; i < ids.size(); i++) {
            ContentValues order = new ContentValues();
            order.put("play_order", i);
            db.update("playlist_members", order, "_id=?", new String[]{String.valueOf(ids.get(i))});
        }
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Where where = new Where(selection, selectionArgs);
        int rows;
        switch (matcher.match(uri)) {
            case PLAYLISTS:
            case PLAYLIST_ID:
                if (matcher.match(uri) == PLAYLIST_ID) {
                    where.and("_id=?", uri.getLastPathSegment());
                }
                List<String> playlistIds = new ArrayList<>();
                try (Cursor cursor = db.query("playlists", new String[]{"_id"}, where.selection, where.args(), null, null, null)) {
                    while (cursor.moveToNext()) {
                        playlistIds.add(cursor.getString(0));
                    }
                }
                for (String playlistId : playlistIds) {
                    db.delete("playlist_members", "playlist_id=?", new String[]{playlistId});
                }
                rows = db.delete("playlists", where.selection, where.args());
                break;
            case MEMBERS:
                where.and("playlist_id=?", uri.getPathSegments().get(3));
                rows = db.delete("playlist_members", where.selection, where.args());
                break;
            case MEMBER_ID:
                where.and("_id=?", uri.getLastPathSegment());
                rows = db.delete("playlist_members", where.selection, where.args());
                break;
            case AUDIO_ID:
                where.and("_id=?", uri.getLastPathSegment());
                rows = db.delete("audio", where.selection, where.args());
                break;
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri);
        }
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case AUDIO:
            case GENRE_MEMBERS:
                return "vnd.android.cursor.dir/audio";
            case AUDIO_ID:
                return "vnd.android.cursor.item/audio";
            case PLAYLISTS:
                return "vnd.android.cursor.dir/playlist";
            case PLAYLIST_ID:
                return "vnd.android.cursor.item/playlist";
            default:
                return null;
        }
    }

    /**
     * A selection with its arguments, to which the URI's own conditions are added.
     */
    private static final class Where {
        String selection;
        final List<String> args = new ArrayList<>();

        Where(String selection, String[] selectionArgs) {
            this.selection = selection == null || selection.trim().isEmpty() ? null : selection;
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }

        void and(String condition, String arg) {
            selection = selection == null ? condition : "(" + selection + ") AND " + condition;
            args.add(arg);
        }

        String[] args() {
            return args.isEmpty() ? null : args.toArray(new String[0]);
        }
    }
}
