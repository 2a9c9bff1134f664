/*
 * Maps one user from JSON to the User interface, giving the username as name and the avatar URL as
 * cover; SoundcloudTrack also reads it as the nested artist.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.belberio.android.sdk.multisource.soundcloud.model.SoundcloudItem;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.User;

public class SoundcloudUser extends SoundcloudItem implements User {

    @SerializedName("urn")
    private String urn;

    @SerializedName("id")
    private long id;

    @SerializedName("username")
    private String username;

    @SerializedName("avatar_url")
    private String picture;

    public SoundcloudUser() {

    }

    @Override
    public String getDataId() {
        if (urn != null) {
            return urn;
        } else {
            // Fallback id from the numeric id, e.g. 7 gives "soundcloud:users:7"; with no id in
            // the JSON the id stays 0 and gives "soundcloud:users:0".
            return "soundcloud:users:" + id;
        }
    }

    @Override
    public String getName() {
        return username;
    }

    @Override
    public int getDataType() {
        return DataTypes.SOUNDCLOUD_USER;
    }

    @Override
    public String getCover(int width, int height) {
        // Width and height are not used; the one avatar URL is returned.
        return picture;
    }
}
