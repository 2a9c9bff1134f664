/*
 * Gson-mapped user that exposes the id, name and picture through the User interface, plus a
 * subscription status string. The USER_ constants hold the status values as strings and must be
 * compared with equals.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.User;

public class DeezerUser extends DeezerItem implements User {

    public static final String USER_FREE = "0";
    public static final String USER_PREMIUM = "1";
    public static final String USER_PREMIUM_PLUS = "2";

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    /**
     * Package-private, unlike the other fields, so code in this package can read or set it
     * directly.
     */
    @SerializedName("status")
    String mStatus;

    @SerializedName("picture")
    private String mPicture;

    @Override
    public String getDataId() {
        return mId;
    }

    @Override
    public String getCover(int with, int height) {
        // Ignores both size arguments and returns the stored picture address.
        return mPicture;
    }

    @Override
    public int getDataType() {
        return DataTypes.DEEZER_USER;
    }

    @Override
    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }

}
