package com.renvoza.core.nearby.model;

/**
 * One track of a playlist a DJ nearby shares.
 */
public class NearbyTrack {

    private final String title;
    private final String artist;

    public NearbyTrack(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
