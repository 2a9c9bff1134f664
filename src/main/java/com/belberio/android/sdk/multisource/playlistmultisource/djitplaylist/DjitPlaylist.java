package com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist;

import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Playlist;

/**
 * A playlist of the playlist multisource (source 10): the app's own playlist, which holds tracks of
 * any source.
 */
public class DjitPlaylist implements Playlist {

    private final long id;
    private final String name;
    private final int nbTrack;
    private int sourceId;

    public DjitPlaylist(long id, String name, int nbTrack, int sourceId) {
        this.id = id;
        this.name = name;
        this.nbTrack = nbTrack;
        this.sourceId = sourceId;
    }

    @Override
    public String getPlaylistName() {
        return name;
    }

    @Override
    public int getPlaylistNbTrack() {
        return nbTrack;
    }

    @Override
    public int getDataType() {
        return DataTypes.DJIT_PLAYLIST;
    }

    @Override
    public String getCover(int width, int height) {
        return null;
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String getDataId() {
        return String.valueOf(id);
    }
}
