/*
 * Represents a media-store genre as an immutable value read straight from a cursor, with id and
 * name serialized by Gson. It is not a list item and has no JSON state methods of its own.
 */
package com.belberio.android.sdk.multisource.local.data;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Genre;

public class LocalGenre implements Genre {

    private static final String SERIAL_KEY_ID = "id";

    private static final String SERIAL_KEY_NAME = "name";

    @SerializedName(SERIAL_KEY_ID)
    private long mId;

    @SerializedName(SERIAL_KEY_NAME)
    private String mName;

    /**
     * Reads cursor column 0 as the id and column 1 as the name.
     */
    public LocalGenre(Cursor cursor) {
        mId = cursor.getLong(0);
        mName = cursor.getString(1);
    }

    @Override
    public int getDataType() {
        return 104;
    }

    @Override
    public String getDataId() {
        return String.valueOf(mId);
    }

    @Override
    public String getCover(int width, int height) {
        return null;
    }

    @Override
    public String getGenreName() {
        return mName;
    }

    public long getGenreId() {
        return mId;
    }

    @Override
    public int getSourceId() {
        return 0;
    }

    @Override
    public void setSourceId(int sourceId) {
        // The source id is fixed at 0, and any attempt to change it throws.
        throw new UnsupportedOperationException("Can't set the source id of a local genre.");
    }
}
