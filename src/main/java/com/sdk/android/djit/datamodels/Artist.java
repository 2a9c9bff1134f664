/*
 * Artist data item with its name and number of tracks.
 */
package com.sdk.android.djit.datamodels;

public interface Artist extends Data {

    String getArtistName();

    int getArtistNbTrack();

}
