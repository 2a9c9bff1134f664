/*
 * Base for the Gson-mapped models: it carries the optional "error" object of a response and a
 * source id. It also holds the cover size cap used by the subclasses' getCover methods.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.google.gson.annotations.SerializedName;

public abstract class DeezerItem {

    @SerializedName("error")
    private DeezerError mError;

    /**
     * Gson skips transient fields, so this is never read from or written to JSON. Gson builds
     * objects through the no-argument constructor, so the initializer still sets it to 2.
     */
    transient private int mSourceId = 2;

    public static final int COVER_MAX_SIZE = 700;

    protected DeezerItem() {}

    public DeezerError getError() {
        return mError;
    }

    public int getSourceId() {
        return mSourceId;
    }

    public void setSourceId(int sourceId) {
        this.mSourceId = sourceId;
    }
}
