/*
 * Holds one page of a paged search response as Gson parses it: the items of type U plus the total,
 * page size and page number read from the same JSON object.
 */
package com.belberio.android.sdk.vimeosource.library.model.vimeo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultSearch<U> {
    @SerializedName("total")
    private int mTotal;
    @SerializedName("per_page")
    private int mPerPage;
    @SerializedName("page")
    private int mPage;
    @SerializedName("data")
    private List<U> mData;

    public List<U> getData() {
        return mData;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getPage() {
        return mPage;
    }

    public int getPerPage() {
        return mPerPage;
    }
}
