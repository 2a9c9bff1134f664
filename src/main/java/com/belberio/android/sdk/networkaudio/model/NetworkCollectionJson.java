/*
 * Carries one page of items deserialized from JSON: the item list under "data" and two counters
 * under "total" and "offset", read-only once built.
 */
package com.belberio.android.sdk.networkaudio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged collection of network items as read from json data.
 */
public class NetworkCollectionJson<T> {

    @SerializedName("data")
    private List<T> mData;
    @SerializedName("total")
    private int mTotal;
    @SerializedName("offset")
    private int mOffset;

    public NetworkCollectionJson() {

    }

    public NetworkCollectionJson(List<T> data, int total, int offset) {
        mData = data;
        mTotal = total;
        mOffset = offset;
    }

    public List<T> getData() {
        return mData;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getOffset() {
        return mOffset;
    }

    @Override
    public String toString() {
        // Calls size() on the list, so data must have been set before this runs.
        return "data size : " + mData.size() + "\ntotal : " + mTotal + "\noffset : " + mOffset;
    }
}
