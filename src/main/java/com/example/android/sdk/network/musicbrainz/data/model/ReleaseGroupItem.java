package com.example.android.sdk.network.musicbrainz.data.model;

/**
 * A MusicBrainz release group as search results give it.
 */
public class ReleaseGroupItem {
    public String id;
    public String title;
}
