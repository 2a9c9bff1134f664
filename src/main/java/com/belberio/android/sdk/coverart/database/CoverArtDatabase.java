package com.belberio.android.sdk.coverart.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belberio.android.sdk.coverart.model.CoverArt;

import f.a.a.c_2;
import f.a.a.d_2;
import f.a.a.g_2;

import java.util.ArrayList;
import java.util.List;

public class CoverArtDatabase extends SQLiteOpenHelper {

    static {
        c_2.a().d(CoverArt.class);
    }

    public CoverArtDatabase(Context context) {
        // Version 1; a higher version calls onUpgrade on existing databases.
        super(context, "com.belberio.android.sdk.coverart.db", null, 1);
    }

    public long saveCoverArt(CoverArt coverArt) {
        SQLiteDatabase db = getWritableDatabase();
        return c_2.a().a(db).b(coverArt);
    }

    /**
     * Uses the same call as saveCoverArt.
     */
    public long updateCoverArt(CoverArt coverArt) {
        SQLiteDatabase db = getWritableDatabase();
        return c_2.a().a(db).b(coverArt);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        c_2.a().a(db).a();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        c_2.a().a(db).c();
    }

    public CoverArt findCoverArt(int dataType, String dataId) {
        SQLiteDatabase db = getReadableDatabase();
        d_2.a_2 queryBuilder = c_2.a().a(db).b(CoverArt.class);
        // The id is matched as a string, as it is passed to this method.
        queryBuilder.a("mDataType = ? AND mDataId = ?", new String[] {String.valueOf(dataType), dataId});
        CoverArt coverArt = (CoverArt) queryBuilder.a();
        return coverArt;
    }

    public boolean deleteCoverArt(long id) {
        SQLiteDatabase db = getWritableDatabase();
        return c_2.a().a(db).a(CoverArt.class, id);
    }

    /**
     * Results are ordered oldest use first, the order trimOldestArt relies on.
     */
    public List<CoverArt> getCoverArtsByLastUsage() {
        List<CoverArt> arts = new ArrayList<>();
        g_2 results = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            d_2.a_2 queryBuilder = c_2.a().a(db).b(CoverArt.class);
            queryBuilder.a("mTimestampLastUsage ASC");
            results = queryBuilder.c();
            arts = results.c();
        } finally {
            if (results != null) {
                results.close();
            }
        }
        return arts;
    }
}
