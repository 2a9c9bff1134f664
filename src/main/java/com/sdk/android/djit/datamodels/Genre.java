/*
 * Genre data item that adds only a genre name.
 */
package com.sdk.android.djit.datamodels;

public interface Genre extends Data {

    public String getGenreName();
}
