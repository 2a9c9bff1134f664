/*
 * Holds one page of activities and its next_href link, which getNext returns as null when the key
 * is absent.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SoundcloudActivitiesModel {
    @SerializedName("next_href")
    private String next;

    @SerializedName("collection")
    private List<SoundcloudActivityModel> activities;

    public SoundcloudActivitiesModel() {

    }

    public List<SoundcloudActivityModel> getActivities() {
        // Returns a copy so callers can change it freely; the response must contain "collection",
        // since copying a null list throws NullPointerException.
        return new ArrayList<>(activities);
    }

    public String getNext() {
        return next;
    }
}
