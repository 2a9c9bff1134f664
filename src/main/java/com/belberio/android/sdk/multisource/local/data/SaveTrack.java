/*
 * Holds only an id string and a data type, serialized by Gson through the two annotated fields, to
 * stand for any Data item. The source id is transient, starts at 0 and has no cover.
 */
package com.belberio.android.sdk.multisource.local.data;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Data;

public class SaveTrack implements Data {

    @SerializedName("id")
    private String id;
    @SerializedName("dataType")
    private int dataType;

    private transient int mSourceId = 0;

    /**
     * Leaves id null and dataType 0 until they are set by Gson or by the other constructor.
     */
    public SaveTrack() {
    }

    public SaveTrack(String id, int dataType) {
        this.id = id;
        this.dataType = dataType;
    }

    @Override
    public String getCover(int width, int height) {
        // This record never has a cover.
        return null;
    }

    @Override
    public String getDataId() {
        return this.id;
    }

    @Override
    public int getDataType() {
        return this.dataType;
    }

    @Override
    public int getSourceId() {
        return mSourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }
}
