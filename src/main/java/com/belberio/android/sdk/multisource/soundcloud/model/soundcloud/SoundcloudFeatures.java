/*
 * Reads the "content_high_tier" flag of an account; Gson leaves it false when the key is absent.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.google.gson.annotations.SerializedName;

public class SoundcloudFeatures {
    @SerializedName("content_high_tier")
    private boolean soundcloudGoUser;

    public boolean isSoundcloudGoUser() {
        return soundcloudGoUser;
    }
}
