/*
 * Holds a user's id, name and device as read from JSON, plus a source id kept only in memory, and
 * orders users by their id string.
 */
package com.belberio.android.sdk.networkaudio.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.User;

/**
 * Simple user informations
 */
public class NetworkUser implements User, Comparable<NetworkUser> {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("device")
    private String mDevice;

    /**
     * Transient, so Gson skips it; only setSourceId changes it.
     */
    private transient int mSourceId;

    public NetworkUser() {

    }

    public NetworkUser(String id, String name, String device) {
        mId = id;
        mName = name;
        mDevice = device;
    }

    @Override
    public int compareTo(NetworkUser o) {
        // Lexicographic on the id strings: "u10" sorts before "u9" because '1' is below '9'.
        return this.mId.compareTo(o.getDataId());
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getDataId() {
        return mId;
    }

    @Override
    public int getSourceId() {
        return mSourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    @Override
    public int getDataType() {
        return DataTypes.NETWORK_USER;
    }

    @Override
    public String getCover(int width, int height) {
        // Users have no cover; returns null for any size.
        return null;
    }

    public String getDevice() {
        return mDevice;
    }
}
