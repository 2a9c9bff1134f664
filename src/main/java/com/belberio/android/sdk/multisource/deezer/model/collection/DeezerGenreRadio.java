/*
 * Gson target for a genre entry that groups radios: JSON id and title map to mId and mName, and
 * radios maps to a list of DeezerRadio.
 */
package com.belberio.android.sdk.multisource.deezer.model.collection;

import com.belberio.android.sdk.multisource.deezer.model.DeezerItem;
import com.belberio.android.sdk.multisource.deezer.model.DeezerRadio;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeezerGenreRadio extends DeezerItem {

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mName;

    @SerializedName("radios")
    private List<DeezerRadio> mRadios;

    /**
     * Gson fills the fields by reflection after construction, so nothing is set here.
     */
    public DeezerGenreRadio() {

    }
}
