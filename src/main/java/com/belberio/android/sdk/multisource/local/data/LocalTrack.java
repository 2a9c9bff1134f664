/*
 * Models a media-store audio row as a Track list item. loadFrom fills it from a cursor, and
 * serialize and unserialize add the track fields to the base item's JSON state. toJson and
 * fromJson go through those org.json methods, not through Gson. BPM and the readable duration are
 * kept in memory only.
 */
package com.belberio.android.sdk.multisource.local.data;

import android.database.Cursor;

import app.cache.LibraryUtils;
import app.media.library.CustomListItem;
import app.media.library.ListItem;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalTrack extends CustomListItem implements Track, ListItem {

    /**
     * loadFrom always uses ARTWORK_URI_EXTERNAL, whatever the external flag says. Both constants
     * hold the same prefix.
     */
    private static final String ARTWORK_URI_INTERNAL = "content://media/external/audio/albumart/";

    private static final String ARTWORK_URI_EXTERNAL = "content://media/external/audio/albumart/";

    public static final String SERIAL_KEY_TITLE = "title";

    public static final String SERIAL_KEY_MUSIC_URL = "musicUrl";

    public static final String SERIAL_KEY_DURATION = "duration";

    public static final String SERIAL_KEY_ARTIST_ID = "artistId";

    public static final String SERIAL_KEY_ARTIST = "artist";

    public static final String SERIAL_KEY_ALBUM_ID = "albumId";

    public static final String SERIAL_KEY_ALBUM = "album";

    public static final String SERIAL_KEY_ALBUM_ART = "albumArt";

    @SerializedName(SERIAL_KEY_TITLE)
    private String title;

    @SerializedName(SERIAL_KEY_MUSIC_URL)
    private String musicUrl;

    /**
     * Read from cursor column 3. getTrackDuration widens it to long.
     */
    @SerializedName(SERIAL_KEY_DURATION)
    private int duration;

    @SerializedName(SERIAL_KEY_ARTIST_ID)
    private Long artistId;

    @SerializedName(SERIAL_KEY_ARTIST)
    private String artist;

    @SerializedName(SERIAL_KEY_ALBUM_ID)
    private Long albumId;

    @SerializedName(SERIAL_KEY_ALBUM)
    private String album;

    @SerializedName(SERIAL_KEY_ALBUM_ART)
    private String albumArt;

    /**
     * Filled on the first getTrackReadableDuration call and never reset, so setDuration does not
     * change it.
     */
    private transient String mReadableDuration;

    private transient float mBPM;

    public LocalTrack() {
        mSourceId = 0;
    }

    @Override
    public int getDataType() {
        return DataTypes.LOCAL_TRACK;
    }

    @Override
    public String getDataId() {
        return String.valueOf(id);
    }

    @Override
    public void fromJson(String json) {
        try {
            unserialize(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot load LocalTrack form json : " + json);
        }
    }

    @Override
    public String getTrackName() {
        return title;
    }

    @Override
    public long getTrackDuration() {
        return duration;
    }

    @Override
    public String getTrackReadableDuration() {
        if (mReadableDuration == null) {
            mReadableDuration = Tracks.buildReadableDuration(this);
        }
        return mReadableDuration;
    }

    @Override
    public String getTrackArtist() {
        return artist;
    }

    @Override
    public String getTrackAlbum() {
        return album;
    }

    @Override
    public float getBPM() {
        return mBPM;
    }

    @Override
    public void setBPM(float bpm) {
        mBPM = bpm;
    }

    @Override
    public String getCover(int width, int height) {
        return albumArt;
    }

    @Override
    public void loadFrom(Cursor cursor, boolean external) {
        // Expects a positioned row with columns 0 for id, 1 for title, 2 for music URL, 3 for
        // duration, 4 for artist, 5 for artist id, 6 for album, 7 for album id and 8 for the sort
        // string.
        id = cursor.getLong(0);

        title = LibraryUtils.sortKey(cursor.getString(1), "Unknown music");
        musicUrl = cursor.getString(2);
        duration = cursor.getInt(3);

        artist = cursor.getString(4);
        artistId = cursor.getLong(5);

        album = cursor.getString(6);
        albumId = cursor.getLong(7);
        albumArt = ARTWORK_URI_EXTERNAL + albumId;

        comparable = cursor.getString(8);
    }

    @Override
    public String toJson() {
        // The JSON includes the base item state as well as the track fields.
        return serialize().toString();
    }

    @Override
    public JSONObject serialize() {
        // Adds all eight track fields to the base state. A JSONException is only printed, and the
        // partial state is returned.
        JSONObject state = super.serialize();
        try {
            state.put(SERIAL_KEY_TITLE, title);
            state.put(SERIAL_KEY_MUSIC_URL, musicUrl);
            state.put(SERIAL_KEY_DURATION, duration);
            state.put(SERIAL_KEY_ARTIST_ID, artistId);
            state.put(SERIAL_KEY_ARTIST, artist);
            state.put(SERIAL_KEY_ALBUM_ID, albumId);
            state.put(SERIAL_KEY_ALBUM, album);
            state.put(SERIAL_KEY_ALBUM_ART, albumArt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public boolean unserialize(JSONObject state) {
        // Each key is optional, and an absent key keeps the current value. A JSONException makes
        // the result false but keeps the fields already read.
        boolean isUnserialized = super.unserialize(state);
        try {
            if (state.has(SERIAL_KEY_TITLE)) {
                title = state.getString(SERIAL_KEY_TITLE);
            }
            if (state.has(SERIAL_KEY_MUSIC_URL)) {
                musicUrl = state.getString(SERIAL_KEY_MUSIC_URL);
            }
            if (state.has(SERIAL_KEY_DURATION)) {
                duration = state.getInt(SERIAL_KEY_DURATION);
            }
            if (state.has(SERIAL_KEY_ARTIST_ID)) {
                artistId = state.getLong(SERIAL_KEY_ARTIST_ID);
            }
            if (state.has(SERIAL_KEY_ARTIST)) {
                artist = state.getString(SERIAL_KEY_ARTIST);
            }
            if (state.has(SERIAL_KEY_ALBUM_ID)) {
                albumId = state.getLong(SERIAL_KEY_ALBUM_ID);
            }
            if (state.has(SERIAL_KEY_ALBUM)) {
                album = state.getString(SERIAL_KEY_ALBUM);
            }
            if (state.has(SERIAL_KEY_ALBUM_ART)) {
                albumArt = state.getString(SERIAL_KEY_ALBUM_ART);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isUnserialized = false;
        }
        return isUnserialized;
    }

    public String getTitle() {
        return title;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public int getDuration() {
        return duration;
    }

    public Long getArtistId() {
        return artistId;
    }

    public String getArtist() {
        return artist;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    /**
     * Always returns 0, independent of the source id field.
     */
    public int getSource() {
        return 0;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Independent of albumId. setAlbumId does not rebuild the cover URI either.
     */
    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(Long artistId) {
        this.artistId = artistId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
