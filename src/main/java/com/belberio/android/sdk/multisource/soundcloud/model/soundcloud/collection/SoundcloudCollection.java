/*
 * Generic page holding a parsed list and its next_href link.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SoundcloudCollection<T> {
    @SerializedName("next_href")
    private String next;

    @SerializedName("collection")
    private List<T> list;

    public SoundcloudCollection() {

    }

    public List<T> getList() {
        // Returns a new list on each call, so changes do not reach this page; a missing
        // "collection" makes the copy throw NullPointerException.
        return new ArrayList<>(list);
    }

    public String getNext() {
        return next;
    }
}
