package com.renvoza.core.models.nearby;

import com.renvoza.core.nearby.model.NearbyTrack;

import java.util.List;

/**
 * A playlist a DJ nearby shares: its name, the DJ's name and its tracks.
 */
public class NearbyPlaylist {

    private final String playlistName;
    private final String djName;
    private final List<NearbyTrack> tracks;

    public NearbyPlaylist(String playlistName, String djName, List<NearbyTrack> tracks) {
        this.playlistName = playlistName;
        this.djName = djName;
        this.tracks = tracks;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getDjName() {
        return djName;
    }

    public List<NearbyTrack> getTracks() {
        return tracks;
    }
}
