/*
 * Gson-mapped genre that exposes only its id and name through the Genre interface, and it has no
 * picture.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Genre;

public class DeezerGenre extends DeezerItem implements Genre {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @Override
    public String getDataId() {
        return mId;
    }

    @Override
    public String getCover(int width, int height) {
        // Returns null for every size, so callers must handle a genre that has no cover.
        return null;
    }

    @Override
    public int getDataType() {
        return DataTypes.DEEZER_GENRE;
    }

    /**
     * Returns the genre Name of a Genre object.
     *
     * @return the genre Name.
     */
    @Override
    public String getGenreName() {
        return mName;
    }

}
