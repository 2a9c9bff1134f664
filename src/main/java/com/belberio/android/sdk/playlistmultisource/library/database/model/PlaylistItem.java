package com.belberio.android.sdk.playlistmultisource.library.database.model;

/**
 * A row of the playlist items table (Cupboard entity): one track of any source at a rank of a
 * playlist. The origin track is kept as its source id, data type, class and JSON (Track.toJson),
 * so that it can be rebuilt as it was. playlist_item_id takes the row id once the row is written.
 */
public class PlaylistItem {

    public Long _id;

    public long playlist_item_id;

    public long playlist_id;

    public long playlist_item_rank;

    public long playlist_item_date_created;

    public long playlist_item_date_modified;

    public int origin_source_id;

    public int origin_data_type;

    public String origin_class;

    public String origin_json;
}
