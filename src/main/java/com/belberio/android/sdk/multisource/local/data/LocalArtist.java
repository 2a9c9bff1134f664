/*
 * Represents a media-store artist row as a list item, filled from a cursor and saved or restored
 * as JSON on top of the base item's state. The cover is not stored. It is looked up once through
 * the media library's first item and then cached.
 */
package com.belberio.android.sdk.multisource.local.data;

import android.database.Cursor;

import app.cache.LibraryUtils;
import app.cache.LocalSource;
import app.media.library.CustomListItem;
import app.media.library.ListItem;
import app.media.library.MediaLibrary;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.DataTypes;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalArtist extends CustomListItem implements Artist, ListItem {

    private static final String SERIAL_KEY_ARTIST = "artist";

    @SerializedName(SERIAL_KEY_ARTIST)
    private String artist;
    /**
     * Cover cache, filled on the first getCover call.
     */
    private transient String artistArt = null;

    public LocalArtist() {
        mSourceId = 0;
    }

    @Override
    public String getDataId() {
        return String.valueOf(id);
    }

    @Override
    public int getDataType() {
        return DataTypes.LOCAL_ARTIST;
    }

    @Override
    public String getCover(int width, int height) {
        if (artistArt == null) {

            // Requires the media library's item 0 to be a LocalSource, otherwise the cast throws
            // ClassCastException. The artist id is what gets passed to getAlbumCover.
            LocalSource music = (LocalSource) MediaLibrary.getInstance().getItem(0);
            // A null result is not cached, so the lookup repeats on the next call.
            artistArt = music.getAlbumCover(id);
        }
        return artistArt;
    }

    @Override
    public String getArtistName() {
        return artist;
    }

    @Override
    public int getArtistNbTrack() {
        return count;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean external) {
        // Cursor columns: 0 for id, 1 for artist name with "Unknown artist" passed as the
        // fallback, 2 for the sort string.
        id = cursor.getLong(0);

        artist = LibraryUtils.sortKey(cursor.getString(1), "Unknown artist");

        comparable = cursor.getString(2);
    }

    @Override
    public JSONObject serialize() {
        JSONObject state = super.serialize();
        try {
            state.put(SERIAL_KEY_ARTIST, artist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public boolean unserialize(JSONObject state) {
        // A missing key keeps the current name. A JSONException turns the base result into false.
        boolean isUnserialized = super.unserialize(state);
        try {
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
