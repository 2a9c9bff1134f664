/*
 * Gson-mapped radio that exposes its id, title and picture through the Radio interface.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Radio;

public class DeezerRadio extends DeezerItem implements Radio {

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mName;

    @SerializedName("picture")
    private String mPicture;

    @Override
    public String getDataId() {
        return mId;
    }

    @Override
    public String getCover(int width, int height) {
        // Ignores the requested size and returns the stored picture address as it is.
        return mPicture;
    }

    @Override
    public int getDataType() {
        return DataTypes.DEEZER_RADIO;
    }

    @Override
    public String getRadioName() {
        return mName;
    }
}
