package com.belberio.android.sdk.playlistmultisource.library.database.model;

/**
 * A row of the playlists table (Cupboard entity; the columns are the field names the
 * PlaylistSQLiteOpenHelper queries). playlist_id takes the row id once the row is written.
 */
public class Playlist {

    public Long _id;

    public long playlist_id;

    public String playlist_name;

    public long playlist_number_of_track;

    public long playlist_date_created;

    public long playlist_date_modified;
}
