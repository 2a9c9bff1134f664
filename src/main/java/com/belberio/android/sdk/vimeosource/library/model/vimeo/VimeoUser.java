/*
 * Maps a user JSON object onto the app's User type. The name comes from the JSON, the cover from
 * the nested pictures, and the source id is fixed at 0.
 */
package com.belberio.android.sdk.vimeosource.library.model.vimeo;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.User;

public class VimeoUser implements User {
    @SerializedName("uri")
    private String mUri;

    @SerializedName("name")
    private String mName;

    @SerializedName("pictures")
    private VimeoPictures mPictures;

    @Override
    public String getName() {
        return mName;
    }

    /**
     * As in the video model and unlike the channel model, the data id is the whole uri rather than
     * its last segment.
     */
    @Override
    public String getDataId() {
        return mUri;
    }

    @Override
    public int getSourceId() {
        return 0;
    }

    /**
     * The value is ignored, so getSourceId keeps returning 0.
     */
    @Override
    public void setSourceId(int sourceId) {

    }

    @Override
    public int getDataType() {
        return DataTypes.VIMEO_USER;
    }

    @Override
    public String getCover(int width, int height) {
        return mPictures !=null ? mPictures.getCover(width, height) : null;
    }
}
