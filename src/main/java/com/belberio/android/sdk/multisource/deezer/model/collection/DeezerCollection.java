/*
 * Generic page of a Gson-mapped list response: the items in data, plus the total count and the
 * next and prev page strings. The element type T is fixed by the declaring field, as DeezerCharts
 * does for each of its four lists.
 */
package com.belberio.android.sdk.multisource.deezer.model.collection;

import com.belberio.android.sdk.multisource.deezer.model.DeezerItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeezerCollection<T> extends DeezerItem
{

    @SerializedName("total")
    private int             mTotal;

    @SerializedName("data")
    private List<T>         mData;

    @SerializedName("next")
    private String          mNext;

    @SerializedName("prev")
    private String          mPrev;

    public List<T> getData()
    {
        return mData;
    }

    public String getNext() {
        return mNext;
    }

    /**
     * Returns 0 when the JSON has no total key, since the int field keeps its default.
     */
    public int getTotal()
    {
        return mTotal;
    }
}
