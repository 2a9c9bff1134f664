/*
 * Page of users read from "collection", plus the next_href link.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.collection;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudUser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SoundcloudUsers {
    @SerializedName("next_href")
    private String mNext;

    @SerializedName("collection")
    private List<SoundcloudUser> mUsers;

    public SoundcloudUsers() {

    }

    public String getNext() {
        return mNext;
    }

    public List<SoundcloudUser> getUsers() {
        // Copies the list on each call; the response must contain "collection", since copying a
        // null list throws NullPointerException.
        return new ArrayList<>(mUsers);
    }
}
