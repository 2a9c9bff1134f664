/*
 * Stores CoverArt rows in SQLite through the Cupboard library, in a database at version 1. The
 * static block registers the class with Cupboard before any helper can create tables. Lookups are
 * by type and id, deletions by row id, and the full list comes oldest usage first for trimming.
 */
package com.belberio.android.sdk.coverart.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belberio.android.sdk.coverart.model.CoverArt;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;
import nl.qbusict.cupboard.QueryResultIterable;

import java.util.ArrayList;
import java.util.List;

public class CoverArtDatabase extends SQLiteOpenHelper {

    static {
        CupboardFactory.cupboard().register(CoverArt.class);
    }

    public CoverArtDatabase(Context context) {
        super(context, "com.belberio.android.sdk.coverart.db", null, 1);
    }

    public long saveCoverArt(CoverArt coverArt) {
        SQLiteDatabase db = getWritableDatabase();
        // saveCoverArt and updateCoverArt both call Cupboard's put and behave the same.
        return CupboardFactory.cupboard().withDatabase(db).put(coverArt);
    }

    public long updateCoverArt(CoverArt coverArt) {
        SQLiteDatabase db = getWritableDatabase();
        return CupboardFactory.cupboard().withDatabase(db).put(coverArt);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CupboardFactory.cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CupboardFactory.cupboard().withDatabase(db).upgradeTables();
    }

    public CoverArt findCoverArt(int dataType, String dataId) {
        SQLiteDatabase db = getReadableDatabase();
        DatabaseCompartment.QueryBuilder queryBuilder = CupboardFactory.cupboard().withDatabase(db).query(CoverArt.class);
        // Both values bind as strings; get returns null when no row matches, which the callers
        // treat as a miss.
        queryBuilder.withSelection("mDataType = ? AND mDataId = ?", new String[] {String.valueOf(dataType), dataId});
        return (CoverArt) queryBuilder.get();
    }

    public boolean deleteCoverArt(long id) {
        SQLiteDatabase db = getWritableDatabase();
        return CupboardFactory.cupboard().withDatabase(db).delete(CoverArt.class, id);
    }

    /**
     * Ascending order puts the least recently used covers first; an empty table gives an empty
     * list, and the cursor is closed even if listing fails.
     */
    public List<CoverArt> getCoverArtsByLastUsage() {
        List<CoverArt> arts = new ArrayList<>();
        QueryResultIterable results = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            DatabaseCompartment.QueryBuilder queryBuilder = CupboardFactory.cupboard().withDatabase(db).query(CoverArt.class);
            queryBuilder.orderBy("mTimestampLastUsage ASC");
            results = queryBuilder.query();
            arts = results.list();
        } finally {
            if (results != null) {
                results.close();
            }
        }
        return arts;
    }
}
