/*
 * Playlist data item with its name and number of tracks.
 */
package com.sdk.android.djit.datamodels;

public interface Playlist extends Data {

    String getPlaylistName();

    int getPlaylistNbTrack();

}
