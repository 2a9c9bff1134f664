/*
 * Wraps one explore category parsed from JSON as a Genre, using its "name" as the genre name and
 * its "key" as the data id.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.renvoza;

import com.belberio.android.sdk.multisource.soundcloud.model.SoundcloudItem;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Genre;

public class SoundcloudExploreCategory extends SoundcloudItem implements Genre {

    @SerializedName("name")
    private String mName;

    @SerializedName("key")
    private String mId;

    @Override
    public String getGenreName() {
        return mName;
    }

    @Override
    public String getDataId() {
        return mId;
    }

    @Override
    public int getDataType() {
        // Fixed data type for every category, whatever the JSON holds.
        return 402;
    }

    @Override
    public String getCover(int width, int height) {
        // Categories carry no artwork, so the cover is null for any size.
        return null;
    }
}
