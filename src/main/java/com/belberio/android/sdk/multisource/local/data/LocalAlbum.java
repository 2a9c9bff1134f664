/*
 * Represents a media-store album row as a list item. loadFrom fills it from a cursor, and
 * serialize and unserialize extend the base item's JSON state with the album name, cover URI and
 * artist. The cover is a content URI built from the album id.
 */
package com.belberio.android.sdk.multisource.local.data;

import android.database.Cursor;

import app.cache.LibraryUtils;
import app.media.library.CustomListItem;
import app.media.library.ListItem;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.DataTypes;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAlbum extends CustomListItem implements Album, ListItem {

    private static final String ARTWORK_URI_EXTERNAL = "content://media/external/audio/albumart/";

    private static final String ARTWORK_URI_INTERNAL = "content://media/internal/audio/albumart/";

    private static final String SERIAL_KEY_ALBUM = "album";

    private static final String SERIAL_KEY_ARTIST = "artist";

    private static final String SERIAL_KEY_ALBUM_ART = "albumArt";

    @SerializedName(SERIAL_KEY_ALBUM)
    private String album;

    @SerializedName(SERIAL_KEY_ALBUM_ART)
    private String albumArt;

    @SerializedName(SERIAL_KEY_ARTIST)
    private String artist;

    /**
     * Every local album gets source id 0 through the inherited field.
     */
    public LocalAlbum() {
        mSourceId = 0;
    }

    @Override
    public String getDataId() {
        return String.valueOf(id);
    }

    @Override
    public int getDataType() {
        return DataTypes.LOCAL_ALBUM;
    }

    @Override
    public String getCover(int width, int height) {
        return albumArt;
    }

    @Override
    public String getAlbumName() {
        return album;
    }

    @Override
    public int getAlbumNbTrack() {
        // Returns the inherited count, which loadFrom does not set.
        return count;
    }

    @Override
    public String getAlbumArtist() {
        return artist;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean external) {
        // Expects a cursor positioned on a row whose columns are 0 for id, 1 for album name, 2 for
        // artist and 3 for the sort string.
        id = cursor.getLong(0);

        // "Unknown album" is passed to sortKey as the fallback label for the name column.
        album = LibraryUtils.sortKey(cursor.getString(1), "Unknown album");
        albumArt = (external ? ARTWORK_URI_EXTERNAL : ARTWORK_URI_INTERNAL) + id;

        artist = cursor.getString(2);

        // Sorting uses cursor column 3, not the display name.
        comparable = cursor.getString(3);

    }

    @Override
    public JSONObject serialize() {
        // Adds to the base state. A JSONException is only printed, and the state built so far is
        // still returned.
        JSONObject state = super.serialize();
        try {
            state.put(SERIAL_KEY_ALBUM, album);
            state.put(SERIAL_KEY_ALBUM_ART, albumArt);
            state.put(SERIAL_KEY_ARTIST, artist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public boolean unserialize(JSONObject state) {
        // Keys that are missing leave the current values. A JSONException makes the result false,
        // but fields read before the failure stay set.
        boolean isUnserialized = super.unserialize(state);
        try {
            if (state.has(SERIAL_KEY_ALBUM)) {
                album = state.getString(SERIAL_KEY_ALBUM);
            }
            if (state.has(SERIAL_KEY_ALBUM_ART)) {
                albumArt = state.getString(SERIAL_KEY_ALBUM_ART);
            }
            if (state.has(SERIAL_KEY_ARTIST)) {
                artist = state.getString(SERIAL_KEY_ARTIST);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isUnserialized = false;
        }
        return isUnserialized;
    }

}
