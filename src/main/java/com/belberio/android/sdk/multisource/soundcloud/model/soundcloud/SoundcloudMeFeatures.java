/*
 * Pairs the account urn with its nested features object; both stay null when the response omits
 * them, so callers check getFeatures before reading the flag.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.google.gson.annotations.SerializedName;

public class SoundcloudMeFeatures {

    @SerializedName("urn")
    private String meUrn;

    @SerializedName("features")
    private SoundcloudFeatures features;

    public SoundcloudMeFeatures() {

    }

    public SoundcloudFeatures getFeatures() {
        return features;
    }

    public String getMeUrn() {
        return meUrn;
    }
}
