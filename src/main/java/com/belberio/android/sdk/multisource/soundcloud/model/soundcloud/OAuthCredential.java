package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.google.gson.annotations.SerializedName;

/**
 * The token response of the SoundCloud token endpoint (the fields of the Kotlin
 * internal.web_request.OAuthCredential); Gson fills them by their keys.
 */
public class OAuthCredential {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private int mExpireIn;

    @SerializedName("scope")
    private String scope;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpireIn() {
        return mExpireIn;
    }

    public String getScope() {
        return scope;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
