package com.belberio.android.sdk.multisource.deezer.oauth;

/**
 * Receives the outcome of the web login; every path calls exactly one of the two methods.
 */
interface AuthCallback {

    /**
     * Called when an error occurs during the authentication process.
     */
    void onFailure();

    /**
     * Called when the authentication process succeeds.
     *
     * @param accessToken Information about the newly created session.
     */
    void onSuccess(AccessToken accessToken);
}
