package com.belberio.android.sdk.networkaudio.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * Base object for network audio.
 */
public abstract class NetworkItem {

    @SerializedName("id")
    protected long mId;

    // used for the comparison
    // it's up to the model implementation to fill this / or not
    protected transient String mComparable;

    /**
     * Transient: the source id is never read from or written to json and must be set after
     * parsing.
     */
    protected transient int mSourceId;

    public long getId() {
        return mId;
    }

    /**
     * Comparison method with another item
     *
     * @return true if the item is before or equal to the given item, false otherwise
     * or when either item has nothing to compare
     */
    public boolean before(NetworkItem item) {
        // A plain lexicographic String comparison, so case matters, e.g. "Zed" sorts before "abc".
        return mComparable != null && item.mComparable != null
                && mComparable.compareTo(item.mComparable) <= 0;
    }

    public int getSourceId() {
        return mSourceId;
    }

    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    /**
     * Fill this network item from the given cursor
     *
     * @param cursor the cursor with the result of the query
     */
    abstract public void loadFrom(Cursor cursor, boolean isExternalContent, String serverUrl);

    /**
     * Set the number of track contained by the item
     *
     * @param nbTrack
     */
    public abstract void setNbTrack(int nbTrack);
}
