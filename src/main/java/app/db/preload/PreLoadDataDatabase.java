package app.db.preload;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.PreLoadDataUtils;
import com.renvoza.core.models.PreLoadData;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;
import nl.qbusict.cupboard.QueryResultIterable;

import java.util.Iterator;

/**
 * Database containing preload data
 */
public abstract class PreLoadDataDatabase extends SQLiteOpenHelper {

    static {
        // Registring PreLoadData
        CupboardFactory.cupboard().register(PreLoadData.class);
    }

    /**
     * Shared by every subclass; stays null until a subclass assigns it, and getInstance throws
     * until then.
     */
    protected static PreLoadDataDatabase instance = null;

    /**
     * Constructor.
     *
     * @param context The {@link Context} to use
     * @param version The database version
     */
    protected PreLoadDataDatabase(Context context, int version) {
        // Every subclass opens the same database file, so the version passed here drives onCreate
        // and onUpgrade for all of them.
        super(context, "edjingpro.db", null, version);
    }

    /**
     * Get the global instance of database.
     *
     * @return The global instance.
     */
    public static PreLoadDataDatabase getInstance() {
        // Fails fast rather than returning null, so callers never have to check the result.
        if (instance == null) {
            throw new IllegalStateException("You must call getInstance(Context) of a child class " +
                    "before calling this method on CupboardSQLiteOpenHelper.");
        }
        return instance;
    }

    /**
     * Save the {@link PreLoadData}.
     *
     * @param data The {@link PreLoadData} to save.
     * @return the row ID of the inserted row, or the number of updated rows
     */
    public long savePreLoadData(PreLoadData data) {
        // Looked up first because at most one non-original row per track is kept; the original row
        // is never overwritten here.
        PreLoadData currentData = getPreLoadData(data.trackId);

        // an existing non-original entry is updated, otherwise the data is inserted
        if (currentData == null || currentData.isOriginalPreloadData) {
            // Insert path: also taken when only the original row exists, so the user's copy is
            // added beside it and wins on later reads.
            return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(data);
        } else {
            // Update path: an existing non-original row for this track is rewritten in place, so
            // no duplicate is created.
            return updatePreLoadData(data);
        }
    }

    /**
     * Opens the writable database.
     */
    public void openWritableDatabase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CupboardFactory.cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs before the version-3 backfill so the column exists when the values are written.
        CupboardFactory.cupboard().withDatabase(db).upgradeTables();

        // Only an upgrade that lands exactly on version 3 backfills the flag; it marks every row
        // present at that point as original.
        if (newVersion == 3) {
            ContentValues values = new ContentValues();
            values.put("isOriginalPreloadData", true);
            CupboardFactory.cupboard().withDatabase(db).update(PreLoadData.class, values);
        }
    }

    /**
     * Get PreLoadData with isOriginalPreloadData true.
     *
     * @param trackId The trackId
     * @return {@link PreLoadData}
     */
    public PreLoadData getOriginalPreLoadData(String trackId) {
        DatabaseCompartment.QueryBuilder<PreLoadData> preLoadDataQueryBuilder = CupboardFactory
                .cupboard()
                .withDatabase(getReadableDatabase())
                .query(PreLoadData.class);
        // Booleans are stored as integers, so the flag is matched against "1".
        preLoadDataQueryBuilder.withSelection("trackID = ? AND isOriginalPreloadData = ?", trackId, "1");

        return preLoadDataQueryBuilder.get();
    }

    /**
     * Get PreLoadData.
     *
     * @param trackId The trackId
     * @return {@link PreLoadData}
     */
    public PreLoadData getPreLoadData(String trackId) {
        // Stays null when the track has no row, which savePreLoadData treats as "insert".
        PreLoadData preLoadData = null;

        QueryResultIterable<PreLoadData> cursor = null;

        try {
            DatabaseCompartment.QueryBuilder<PreLoadData> preLoadDataQueryBuilder = CupboardFactory
                    .cupboard()
                    .withDatabase(getReadableDatabase())
                    .query(PreLoadData.class);
            preLoadDataQueryBuilder.withSelection("trackID = ?", trackId);
            cursor = preLoadDataQueryBuilder.query();

            if (cursor != null) {
                PreLoadData data;
                PreLoadData nonOriginalPreLoadData = null;
                PreLoadData originalPreLoadData = null;

                // If several rows share a flag value, the last one read wins.
                for (Iterator<PreLoadData> it = cursor.iterator(); it.hasNext(); ) {
                    data = it.next();
                    if (data.isOriginalPreloadData) {
                        originalPreLoadData = data;
                    } else {
                        nonOriginalPreLoadData = data;
                    }
                }

                // A non-original row takes precedence over the original one, so user edits shadow
                // the preloaded data.
                if (nonOriginalPreLoadData != null) {
                    preLoadData = nonOriginalPreLoadData;
                } else if (originalPreLoadData != null) {
                    preLoadData = originalPreLoadData;
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when the query or iteration throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return preLoadData;
    }

    /**
     * Update the {@link PreLoadData}.
     *
     * @param data The {@link PreLoadData} to update.
     * @return number of rows affected.
     */
    private int updatePreLoadData(PreLoadData data) {
        int updateCount;

        // Capacity hint only; two values are put.
        ContentValues values = new ContentValues(1);
        values.put("jsonPreloadData", data.jsonPreloadData);
        values.put("isOriginalPreloadData", data.isOriginalPreloadData);

        // Matches on both track and flag, so an edit to a non-original row never touches the
        // original row of the same track.
        updateCount = CupboardFactory
                .cupboard()
                .withDatabase(getWritableDatabase())
                .update(
                        PreLoadData.class,
                        values,
                        "trackID = ? AND isOriginalPreloadData = ?",
                        data.trackId,
                        (data.isOriginalPreloadData) ? "1" : "0");

        return updateCount;
    }

    /**
     * Clear all PreLoadData.
     */
    public void clearPreLoadData() {
        // Removes original and non-original rows alike, unlike deletePreLoadDataByTrackId.
        getWritableDatabase().execSQL("delete from PreLoadData");
    }

    /**
     * Update the cues of every PreLoadData of the {@code trackId}.
     *
     * @param trackId The trackId to update.
     * @param cues    The new cues array.
     * @return number of rows affected.
     */
    public int updateCues(String trackId, double[] cues) {
        int updateCount = 0;

        QueryResultIterable<PreLoadData> cursor = null;

        try {
            DatabaseCompartment.QueryBuilder<PreLoadData> preLoadDataQueryBuilder = CupboardFactory
                    .cupboard()
                    .withDatabase(getReadableDatabase())
                    .query(PreLoadData.class);
            // Selects every row of the track, so the cues change reaches both the original and the
            // non-original copy.
            preLoadDataQueryBuilder.withSelection("trackID = ?", trackId);
            cursor = preLoadDataQueryBuilder.query();

            if (cursor != null) {
                PreLoadData data;
                for (Iterator<PreLoadData> it = cursor.iterator(); it.hasNext(); ) {
                    data = it.next();

                    data.jsonPreloadData = PreLoadDataUtils.updatePreloadDataCues(data.jsonPreloadData, cues);

                    // Each row updates only rows with its own flag value, so the total counts
                    // every matching row once per copy.
                    updateCount += updatePreLoadData(data);
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return updateCount;
    }

    /**
     * Delete PreLoadData by trackID and isOriginalPreloadData == false.
     *
     * @param trackID The trackID to delete.
     * @return The number of rows affected.
     */
    public int deletePreLoadDataByTrackId(String trackID) {
        // Only non-original rows are removed, so the track falls back to its original data
        // afterwards.
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).delete(PreLoadData.class,
                "trackID = ? AND isOriginalPreloadData = ?",
                trackID,
                "0");
    }
}
