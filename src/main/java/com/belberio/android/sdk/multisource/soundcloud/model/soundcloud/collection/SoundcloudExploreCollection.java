/*
 * Page of explore results read from "tracks", plus the next_href link.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoundcloudExploreCollection<T> {

    @SerializedName("next_href")
    private String mNext;

    @SerializedName("tracks")
    private List<T> mTracks;

    public SoundcloudExploreCollection() {

    }

    public String getNext() {
        return mNext;
    }

    public List<T> getTracks() {
        // Unlike the other page classes, this returns the parsed list itself rather than a copy,
        // and null when "tracks" is absent.
        return mTracks;
    }
}
