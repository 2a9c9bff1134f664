/*
 * Represents a media-store playlist row as a list item. loadFrom fills it from a cursor, and the
 * name is added to the base JSON state on save and read back on restore.
 */
package com.belberio.android.sdk.multisource.local.data;

import android.database.Cursor;

import app.cache.LibraryUtils;
import app.media.library.CustomListItem;
import app.media.library.ListItem;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Playlist;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPlaylist extends CustomListItem implements Playlist, ListItem {

    private static final String SERIAL_KEY_NAME = "name";

    @SerializedName(SERIAL_KEY_NAME)
    private String name;

    public LocalPlaylist() {
        mSourceId = 0;
    }

    @Override
    public String getDataId() {
        return String.valueOf(id);
    }

    @Override
    public int getDataType() {
        return DataTypes.LOCAL_PLAYLIST;
    }

    @Override
    public String getCover(int width, int height) {
        return null;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPlaylistName() {
        return name;
    }

    @Override
    public int getPlaylistNbTrack() {
        // Returns the inherited count, which loadFrom does not set.
        return count;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean external) {
        // Cursor columns: 0 for id, 1 for name with "Unknown playlist" passed as the fallback.
        id = cursor.getLong(0);

        name = LibraryUtils.sortKey(cursor.getString(1), "Unknown playlist");

        // Sorts on the name itself, unlike album and artist, which read a separate sort column.
        comparable = name;
    }

    @Override
    public JSONObject serialize() {
        JSONObject state = super.serialize();
        try {
            state.put(SERIAL_KEY_NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Does not update comparable, so sorting still uses the name from loadFrom.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean unserialize(JSONObject state) {
        // A missing key keeps the current name. A JSONException turns the base result into false.
        boolean isUnserialized = super.unserialize(state);
        try {
            if (state.has(SERIAL_KEY_NAME)) {
                name = state.getString(SERIAL_KEY_NAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isUnserialized = false;
        }
        return isUnserialized;
    }

}
