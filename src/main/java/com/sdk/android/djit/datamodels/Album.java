/*
 * Album data item with its name, artist and track count.
 */
package com.sdk.android.djit.datamodels;

public interface Album extends Data {

    String getAlbumName();

    String getAlbumArtist();

    int getAlbumNbTrack();

}
