/*
 * Holds the token string that ConnectionActivity's success callback puts into its result intent.
 * The constructor keeps only the token.
 */
package com.belberio.android.sdk.multisource.deezer.oauth;

public class AccessToken {

    private String accessToken;

    public AccessToken(String accessToken, int expiresIn)
    {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
