package com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist;

import com.belberio.android.sdk.playlistmultisource.library.database.model.PlaylistItem;
import com.sdk.android.djit.datamodels.Track;

/**
 * Turns the rows of the playlist multisource into DjitTracks, and a DjitTrack back into the track
 * of its origin source (a new instance of the origin class, filled by its own fromJson).
 */
public class DjitTrackBuilder {

    private final int sourceId;

    public DjitTrackBuilder(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * @return the origin track of the DjitTrack, or null if it can't be rebuilt.
     */
    public Track fromDjitTrack(DjitTrack djitTrack) {
        return rebuild(djitTrack);
    }

    public DjitTrack fromPlaylistItem(PlaylistItem item) {
        return new DjitTrack(item.playlist_id, item.playlist_item_id, item.origin_source_id,
                item.origin_data_type, item.origin_class, item.origin_json, sourceId);
    }

    static Track rebuild(DjitTrack djitTrack) {
        try {
            Track track = (Track) Class.forName(djitTrack.getOriginTrackClass()).newInstance();
            track.fromJson(djitTrack.getOriginTrackJson());
            track.setSourceId(djitTrack.getOriginTrackSourceId());
            return track;
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The origin of a track: the one a DjitTrack wraps, else the track itself.
     */
    public static String originClass(Track track) {
        return track instanceof DjitTrack ? ((DjitTrack) track).getOriginTrackClass()
                : track.getClass().getName();
    }

    public static String originJson(Track track) {
        return track instanceof DjitTrack ? ((DjitTrack) track).getOriginTrackJson() : track.toJson();
    }
}
