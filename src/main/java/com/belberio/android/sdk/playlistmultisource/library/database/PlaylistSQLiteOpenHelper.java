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

import nl.qbusict.cupboard.CupboardFactory;

/**
 * SQLite helper for playlists and their items. Every table name and generic query goes through
 * Cupboard, with Playlist and PlaylistItem registered once in the static block.
 */
public class PlaylistSQLiteOpenHelper extends SQLiteOpenHelper {

    // Database constants
    private static final String DATABASE_NAME = "com.belberio.playlistmultisource.db";
    private static final int DATABASE_VERSION = 1;

    static {
        // Registration runs once at class load, before any constructor or query can use these
        // classes.
        CupboardFactory.cupboard().register(Playlist.class);
        CupboardFactory.cupboard().register(PlaylistItem.class);
    }

    public PlaylistSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CupboardFactory.cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION makes this run for existing databases on the next open.
        CupboardFactory.cupboard().withDatabase(db).upgradeTables();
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
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(Playlist.class, contentValuesPlaylist);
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

        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).update(Playlist.class, contentValuesPlaylist, selection, selectionArgs);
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

        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).update(Playlist.class, contentValuesPlaylist, selection, selectionArgs);
    }

    /**
     * Update a playlist in the database.
     *
     * @param playlist the playlist to update.
     * @return the number of rows affected.
     */
    public long updatePlaylist(Playlist playlist) {
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(playlist);
    }

    /**
     * @param projection which columns to return.
     * @return a cursor.
     */
    public Cursor getPlaylistsCursor(String... projection) {
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase()).query(Playlist.class)
                .withProjection(projection)
                .getCursor();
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
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase()).query(Playlist.class)
                .withProjection(projection)
                .withSelection(selection, selectionArgs)
                .orderBy(sortOrder)
                .getCursor();
    }

    /**
     * Finds a {@link com.belberio.android.sdk.playlistmultisource.library.database.model.Playlist}
     *
     * @param playlistId The playlist ID to search.
     * @return The {@link Playlist} found, or null.
     */
    public Playlist getPlaylist(long playlistId) {
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase()).query(Playlist.class)
                .withSelection("playlist_id = ?", new String[]{String.valueOf(playlistId)})
                .get();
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
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase()).query(Playlist.class)
                .withSelection("playlist_id = ?", new String[]{String.valueOf(playlistId)})
                .withProjection(projection)
                .getCursor();
    }

    /**
     * @param playlistId The playlist ID to remove.
     * @return the number of rows affected.
     */
    public int deletePlaylist(long playlistId) {
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).delete(Playlist.class, "playlist_id = ?", String.valueOf(playlistId));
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
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(PlaylistItem.class, contentValuesPLaylistItem);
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
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).update(PlaylistItem.class, contentValuesPlaylistItem, selection, selectionArgs);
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

        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).update(PlaylistItem.class, contentValuesPlaylistItem, selection, selectionArgs);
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

        String tablePlaylist = CupboardFactory.cupboard().getTable(Playlist.class);
        String tablePlaylistItem = CupboardFactory.cupboard().getTable(PlaylistItem.class);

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
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(playlistItem);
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
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase()).query(PlaylistItem.class)
                .withProjection(projection)
                .withSelection(selection, selectionArgs)
                .orderBy(sortOrder)
                .getCursor();
    }

    /**
     * Finds a {@link com.belberio.android.sdk.playlistmultisource.library.database.model.PlaylistItem}
     *
     * @param playlistId The playlist ID to search.
     * @param itemId     The playlist item ID to search.
     * @return The {@link PlaylistItem} found, or null.
     */
    public PlaylistItem getPlaylistItem(long playlistId, long itemId) {
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase()).query(PlaylistItem.class)
                .withSelection("playlist_id = ? AND playlist_item_id = ?",
                        new String[]{String.valueOf(playlistId), String.valueOf(itemId)})
                .get();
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
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase()).query(PlaylistItem.class)
                .withSelection("playlist_item_id = ?", new String[]{String.valueOf(playlistItemID)})
                .withProjection(projection)
                .orderBy("playlist_item_rank")
                .getCursor();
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

        String tablePlaylist = CupboardFactory.cupboard().getTable(Playlist.class);
        String tablePlaylistItem = CupboardFactory.cupboard().getTable(PlaylistItem.class);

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

        String tablePlaylist = CupboardFactory.cupboard().getTable(Playlist.class);
        String tablePlaylistItem = CupboardFactory.cupboard().getTable(PlaylistItem.class);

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
