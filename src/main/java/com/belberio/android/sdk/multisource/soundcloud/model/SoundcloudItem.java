/*
 * Gives every subclass a source id that starts at 3 and can be reassigned; being transient, Gson
 * neither reads nor writes it.
 */
package com.belberio.android.sdk.multisource.soundcloud.model;

public class SoundcloudItem {

    private transient int mSourceId = 3;

    protected SoundcloudItem() {

    }

    public int getSourceId() {
        return mSourceId;
    }

    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }
}
