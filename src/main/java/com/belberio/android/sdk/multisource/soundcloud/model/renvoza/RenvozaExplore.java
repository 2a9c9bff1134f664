/*
 * Holds one parsed explore response: a list of categories, a single trending category and a base
 * URL string. Each is exposed unchanged through a getter and is null when its key is missing.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.renvoza;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RenvozaExplore {

    @SerializedName("categories")
    private List<SoundcloudExploreCategory> mCategories;

    @SerializedName("trending")
    private SoundcloudExploreCategory mTrendingCategorie;

    @SerializedName("baseURL")
    private String mBaseUrl;

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Returns the parsed list itself, so changes made by the caller show in this object.
     */
    public List<SoundcloudExploreCategory> getCategories() {
        return mCategories;
    }

    public SoundcloudExploreCategory getTrendingCategory() {
        return mTrendingCategorie;
    }
}
