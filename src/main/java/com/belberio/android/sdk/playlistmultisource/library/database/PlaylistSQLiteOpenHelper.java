package com.belberio.android.sdk.playlistmultisource.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belberio.android.sdk.playlistmultisource.library.database.model.Playlist;
import com.belberio.android.sdk.playlistmultisource.library.database.model.PlaylistItem;

import e.a.a.c_2;

/**
 * SQLite helper for playlists and their items. Every table name and generic query goes through
 * c_2, with Playlist and PlaylistItem registered once in the static block.
 */
public class PlaylistSQLiteOpenHelper extends SQLiteOpenHelper {

    // Database constants
    private static final String DATABASE_NAME = "com.belberio.playlistmultisource.db";
    private static final int DATABASE_VERSION = 1;

    static {
        // Registration runs once at class load, before any constructor or query can use these
        // classes.
        c_2.a().a(Playlist.class);
        c_2.a().a(PlaylistItem.class);
    }

    public PlaylistSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        c_2.a().a(db).a();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION makes this run for existing databases on the next open.
        c_2.a().a(db).b();
    }

    /*
     * ============================================================================================
     *  Playlist
     * ============================================================================================
     */

    /**
     * Insert a playlist in the database.
     *
     * @param contentValuesPlaylist the {@link ContentValues} of the playlist to add into the database.
     * @return the row ID of the newly inserted row, or -1 if an error occurred.
     */
    public long putPlaylist(ContentValues contentValuesPlaylist) {
        return c_2.a().a(getWritableDatabase()).a(Playlist.class, contentValuesPlaylist);
    }

    /**
     * Update a or many playlist(s) in the database.
     *
     * @param contentValuesPlaylist the content values.
     * @param selection             the selection.
     * @param selectionArgs         the selection args.
     * @return the number of rows affected.
     */
    public long updatePlaylist(ContentValues contentValuesPlaylist, String selection,
                               String[] selectionArgs) {

        return c_2.a().a(getWritableDatabase()).a(Playlist.class, contentValuesPlaylist, selection, selectionArgs);
    }

    /**
     * Update a playlist in the database with the playlist ID.
     *
     * @param contentValuesPlaylist the {@link ContentValues} of the playlist to update.
     * @param playlistId            the playlist ID to update.
     * @return the number of rows affected.
     */
    public long updatePlaylist(ContentValues contentValuesPlaylist, long playlistId) {
        // The id is bound as a string argument rather than concatenated into the SQL.
        String selection = "playlist_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(playlistId)};

        return c_2.a().a(getWritableDatabase()).a(Playlist.class, contentValuesPlaylist, selection, selectionArgs);
    }

    /**
     * Update a playlist in the database.
     *
     * @param playlist the playlist to update.
     * @return the number of rows affected.
     */
    public long updatePlaylist(Playlist playlist) {
        return c_2.a().a(getWritableDatabase()).a(playlist);
    }

    /**
     * @param projection which columns to return.
     * @return a cursor.
     */
    public Cursor getPlaylistsCursor(String... projection) {
        return c_2.a().a(getReadableDatabase()).b(Playlist.class)
                .a(projection)
                .b();
    }

    /**
     * Queries the database to get list of cursor corresponding to the{@link Playlist}
     * which fill condition.
     *
     * @param projection    which columns to return.
     * @param selection     A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs You may include ?|s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection.
     *                      The values will be bound as Strings.
     * @param sortOrder     How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
     * @return a list of cursor.
     */
    public Cursor getPlaylistsCursor(String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        return c_2.a().a(getReadableDatabase()).b(Playlist.class)
                .a(projection)
                .a(selection, selectionArgs)
                .a(sortOrder)
                .b();
    }

    /**
     * Finds a {@link com.belberio.android.sdk.playlistmultisource.library.database.model.Playlist}
     *
     * @param playlistId The playlist ID to search.
     * @return The {@link Playlist} found, or null.
     */
    public Playlist getPlaylist(long playlistId) {
        return (Playlist) c_2.a().a(getReadableDatabase()).b(Playlist.class)
                .a("playlist_id = ?", new String[]{String.valueOf(playlistId)})
                .c();
    }

    /**
     * Queries the database to get the cursor corresponding to the {@link Playlist}
     * which fill condition.
     *
     * @param playlistId The playlist ID to search.
     * @param projection which columns to return.
     * @return a cursor or null.
     */
    public Cursor getPlaylistCursor(long playlistId, String... projection) {
        return c_2.a().a(getReadableDatabase()).b(Playlist.class)
                .a("playlist_id = ?", new String[]{String.valueOf(playlistId)})
                .a(projection)
                .b();
    }

    /**
     * @param playlistId The playlist ID to remove.
     * @return the number of rows affected.
     */
    public int deletePlaylist(long playlistId) {
        return c_2.a().a(getWritableDatabase()).a(Playlist.class, "playlist_id = ?", String.valueOf(playlistId));
    }

    /*
     * ============================================================================================
     *  PlaylistItem
     * ============================================================================================
     */

    /**
     * Insert a playlist's item in the database.
     *
     * @param contentValuesPLaylistItem The {@link ContentValues} of the playlist item to add into the database.
     * @return the row ID of the newly inserted row, or -1 if an error occurred.
     */
    public long putPlaylistItem(ContentValues contentValuesPLaylistItem) {
        return c_2.a().a(getWritableDatabase()).a(PlaylistItem.class, contentValuesPLaylistItem);
    }

    /**
     * Update a or many playlist item(s) in the database.
     *
     * @param contentValuesPlaylistItem the content values.
     * @param selection                 the selection.
     * @param selectionArgs             the selection args.
     * @return the number of rows affected.
     */
    public long updatePlaylistItem(ContentValues contentValuesPlaylistItem, String selection,
                                   String[] selectionArgs) {
        return c_2.a().a(getWritableDatabase()).a(PlaylistItem.class, contentValuesPlaylistItem, selection, selectionArgs);
    }

    /**
     * Update a playlist's item in the database.
     *
     * @param contentValuesPlaylistItem the {@link ContentValues} of the playlist item to update.
     * @param playlistItemId            the playlist item ID to update.
     * @return the number of rows affected.
     */
    public long updatePlaylistItem(ContentValues contentValuesPlaylistItem, long playlistItemId) {
        String selection = "playlist_item_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(playlistItemId)};

        return c_2.a().a(getWritableDatabase()).a(PlaylistItem.class, contentValuesPlaylistItem, selection, selectionArgs);
    }

    /**
     * Move an item from a position to a position.
     *
     * @param playlistId the playlist ID.
     * @param marginTop  the start position.
     * @param marginBot  the target position.
     * @return 0 if both positions are equal; 1 otherwise.
     */
    public int movePlaylistItem(long playlistId, int marginTop, int marginBot) {
        // Equal positions write nothing, so neither timestamps nor ranks change.
        if (marginTop == marginBot) {
            return 0;
        }

        String tablePlaylist = c_2.a().c(Playlist.class);
        String tablePlaylistItem = c_2.a().c(PlaylistItem.class);

        // All steps share one transaction, so a failure in any step rolls back the whole move.
        // Only numeric values are concatenated into these statements.
        getWritableDatabase().beginTransaction();
        try {
            // This is a three-step move. The moving item is parked at rank -1 so the shift below
            // skips it, which relies on no real rank ever being -1. For example, moving rank 2 to
            // rank 5 parks 2 at -1, shifts 3..5 down to 2..4, then sets -1 to 5. Moving 5 to 2
            // instead shifts 2..4 up to 3..5.
            getWritableDatabase().execSQL(
                    "UPDATE " + tablePlaylistItem
                            + " SET playlist_item_rank=-1"
                            + " WHERE playlist_item_rank=" + marginTop
                            + " AND playlist_id=" + playlistId);

            if (marginTop < marginBot) {
                getWritableDatabase().execSQL(
                        "UPDATE " + tablePlaylistItem
                                + " SET playlist_item_rank=playlist_item_rank-1"
                                + " WHERE playlist_item_rank<=" + marginBot
                                + " AND playlist_item_rank>" + marginTop
                                + " AND playlist_id=" + playlistId);
            } else {
                getWritableDatabase().execSQL(
                        "UPDATE " + tablePlaylistItem
                                + " SET playlist_item_rank=playlist_item_rank+1"
                                + " WHERE playlist_item_rank>=" + marginBot
                                + " AND playlist_item_rank<" + marginTop
                                + " AND playlist_id=" + playlistId);
            }

            getWritableDatabase().execSQL(
                    "UPDATE " + tablePlaylistItem
                            + " SET playlist_item_rank=" + marginBot
                            + " WHERE playlist_item_rank=-1"
                            + " AND playlist_id=" + playlistId);

            // Every item of the playlist gets a new modified time, not only the ranks that moved.
            getWritableDatabase().execSQL(
                    "UPDATE " + tablePlaylistItem
                            + " SET playlist_item_date_modified=" + System.currentTimeMillis()
                            + " WHERE playlist_id=" + playlistId);

            getWritableDatabase().execSQL(
                    "UPDATE " + tablePlaylist
                            + " SET playlist_date_modified=" + System.currentTimeMillis()
                            + " WHERE playlist_id=" + playlistId);

            getWritableDatabase().setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getWritableDatabase().endTransaction();
        }

        // Returns 1 whenever the positions differ, whether or not the transaction committed.
        return 1;
    }

    /**
     * Update a playlist's item in the database.
     *
     * @param playlistItem the playlist item to update.
     * @return the number of rows affected.
     */
    public long updatePlaylistItem(PlaylistItem playlistItem) {
        return c_2.a().a(getWritableDatabase()).a(playlistItem);
    }

    /**
     * Queries the database to get list of cursor corresponding to the{@link PlaylistItem}
     * which fill condition.
     *
     * @param projection    which columns to return.
     * @param selection     A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs You may include ?|s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection.
     *                      The values will be bound as Strings.
     * @param sortOrder     How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
     * @return a list of cursor.
     */
    public Cursor getPlaylistItemsCursor(String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder) {
        return c_2.a().a(getReadableDatabase()).b(PlaylistItem.class)
                .a(projection)
                .a(selection, selectionArgs)
                .a(sortOrder)
                .b();
    }

    /**
     * Finds a {@link com.belberio.android.sdk.playlistmultisource.library.database.model.PlaylistItem}
     *
     * @param playlistId The playlist ID to search.
     * @param itemId     The playlist item ID to search.
     * @return The {@link PlaylistItem} found, or null.
     */
    public PlaylistItem getPlaylistItem(long playlistId, long itemId) {
        return (PlaylistItem) c_2.a().a(getReadableDatabase()).b(PlaylistItem.class)
                .a("playlist_id = ? AND playlist_item_id = ?",
                        new String[]{String.valueOf(playlistId), String.valueOf(itemId)})
                .c();
    }

    /**
     * Build a cursor to observe a playlist item.
     *
     * @param playlistItemID the playlist item to retrieve.
     * @param projection     which columns to return.
     * @return a cursor or null.
     */
    public Cursor getPlaylistItemCursor(long playlistItemID, String... projection) {
        // Ordered by rank even though it filters on a single item id.
        return c_2.a().a(getReadableDatabase()).b(PlaylistItem.class)
                .a("playlist_item_id = ?", new String[]{String.valueOf(playlistItemID)})
                .a(projection)
                .a("playlist_item_rank")
                .b();
    }

    /**
     * Delete a playlist's item.
     *
     * @param playlistId     the playlist ID.
     * @param playlistItemId the playlist item to remove.
     * @return 1 if succeed; 0 otherwise.
     */
    public int deletePlaylistItem(long playlistId, long playlistItemId) {
        boolean success = false;

        String tablePlaylist = c_2.a().c(Playlist.class);
        String tablePlaylistItem = c_2.a().c(PlaylistItem.class);

        final PlaylistItem item = getPlaylistItem(playlistId, playlistItemId);
        if (item != null) {
            // The rank is read before the transaction starts. It is used to close the gap left by
            // the deleted row.
            long rank = item.playlist_item_rank;
            success = true;
            getWritableDatabase().beginTransaction();
            try {
                // Ranks above the deleted one shift down by one. For example, deleting rank 3 from
                // ranks 0..5 turns 4 and 5 into 3 and 4, keeping the ranks contiguous.
                getWritableDatabase().execSQL(
                        "UPDATE " + tablePlaylistItem
                                + " SET playlist_item_rank=playlist_item_rank-1"
                                + " WHERE playlist_item_rank>" + rank
                                + " AND playlist_id=" + playlistId);

                getWritableDatabase().execSQL("DELETE FROM " + tablePlaylistItem
                        + " WHERE playlist_item_id=" + playlistItemId
                        + " AND playlist_id=" + playlistId);

                // Compute number of track
                final long numberOfTrack = queryNumEntries(getWritableDatabase(), tablePlaylistItem,
                        "playlist_id = ?",
                        new String[]{String.valueOf(playlistId)});

                getWritableDatabase().execSQL(
                        "UPDATE " + tablePlaylist
                                + " SET playlist_number_of_track=" + numberOfTrack
                                + ", playlist_date_modified=" + System.currentTimeMillis()
                                + " WHERE playlist_id=" + playlistId);

                getWritableDatabase().setTransactionSuccessful();

            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                getWritableDatabase().endTransaction();
            }
        }

        // Returns 0 both when the item is not found in that playlist and when the transaction
        // failed.
        return success ? 1 : 0;
    }

    /**
     * Update the playlist.
     *
     * @param playlistId the playlist ID.
     * @return 1 if succeed; 0 otherwise.
     */
    public int updatePlaylistNumberOfTrack(long playlistId) {
        // Recomputes the stored track count from the item rows and refreshes the playlist's
        // modified time.
        boolean success = true;

        String tablePlaylist = c_2.a().c(Playlist.class);
        String tablePlaylistItem = c_2.a().c(PlaylistItem.class);

        getWritableDatabase().beginTransaction();
        try {
            // Compute number of track
            final long numberOfTrack = queryNumEntries(getWritableDatabase(), tablePlaylistItem,
                    "playlist_id = ?",
                    new String[]{String.valueOf(playlistId)});

            getWritableDatabase().execSQL(
                    "UPDATE " + tablePlaylist
                            + " SET playlist_number_of_track=" + numberOfTrack
                            + ", playlist_date_modified=" + System.currentTimeMillis()
                            + " WHERE playlist_id=" + playlistId);

            getWritableDatabase().setTransactionSuccessful();

        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            getWritableDatabase().endTransaction();
        }

        return success ? 1 : 0;
    }

    /*
     * ============================================================================================
     *  Utility
     * ============================================================================================
     */

    /**
     * Returns the number of the items in the table corresponding to where clause
     *
     * @param db            the database.
     * @param table         the table name.
     * @param selection     A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs You may include ?|s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection.
     *                      The values will be bound as Strings.
     * @return the number of entries in the table
     */
    public static long queryNumEntries(SQLiteDatabase db, String table,
                                       String selection, String[] selectionArgs) {
        // A null or empty selection counts every row in the table. When a selection is given,
        // selectionArgs must supply one value per "?".
        String s = (!TextUtils.isEmpty(selection)) ? " where " + selection : "";
        return DatabaseUtils.longForQuery(db, "select count(*) from " + table + s,
                selectionArgs);
    }
}
