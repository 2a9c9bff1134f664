/*
 * Gson target for a list response: the JSON items array becomes RenvozaMixDist objects, and the
 * list is null if the key is absent.
 */
package com.belberio.android.sdk.multisource.edjingmix.model.dist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultMixes
{

    @SerializedName("items")
    private List<RenvozaMixDist>  mItems;

    /**
     * @return the items
     */
    public List<RenvozaMixDist> getItems()
    {
        return mItems;
    }
}
