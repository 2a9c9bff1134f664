/*
 * Gson model holding one flag, read from the JSON field isAvailable and returned by isAvailable().
 */
package com.belberio.android.sdk.vimeosource.library.model.renvoza;

import com.google.gson.annotations.SerializedName;

public class Availability {

    @SerializedName("isAvailable")
    private boolean mIsAvailable;

    public boolean isAvailable() {
        return mIsAvailable;
    }
}
